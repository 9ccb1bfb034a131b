/*
 * Immutable value holding a token string, its expiration timestamp and an int response code, with
 * value-based equals, hashCode and a readable toString. builder() hands out a TokenBuilder whose
 * expiration starts at 0. equals and hashCode both treat a zero response code as a separate case
 * from non-zero codes.
 */
package unnamed;

public final class TokenResult {
    public final String token;
    public final long expirationTimestamp;
    public final int responseCode;

    public TokenResult(int responseCode, long expirationTimestamp, String token) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.responseCode = responseCode;
    }

    public static TokenBuilder builder() {
        final TokenBuilder tokenBuilder = new TokenBuilder();
        tokenBuilder.expirationTimestamp = 0L;
        return tokenBuilder;
    }

    @Override
    public final boolean equals(final Object o) {
        // The labeled block exists only to return true when o is this same reference; every other
        // path returns from inside it.
        Label_0118: {
            if (o == this) {
                break Label_0118;
            }
            if (o instanceof TokenResult) {
                final TokenResult tokenResult = (TokenResult)o;
                final String token = tokenResult.token;
                final String token2 = this.token;
                boolean b;
                // Tokens compare null-safely: two null tokens are equal, while a null and a
                // non-null token are not.
                if (token2 == null) {
                    b = (token == null);
                }
                else {
                    b = token2.equals(token);
                }
                if (b && this.expirationTimestamp == tokenResult.expirationTimestamp) {
                    final int responseCode = tokenResult.responseCode;
                    final int responseCode2 = this.responseCode;
                    // A zero response code equals only another zero; non-zero codes are compared
                    // with IntMath.sameValue.
                    if (responseCode2 != 0) {
                        if (!IntMath.sameValue(responseCode2, responseCode)) {
                            return false;
                        }
                    }
                    else if (responseCode != 0) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final String token = this.token;
        final int n = 0;
        int hashCode;
        if (token == null) {
            hashCode = 0;
        }
        else {
            hashCode = token.hashCode();
        }
        final long expirationTimestamp = this.expirationTimestamp;
        final int responseCode = this.responseCode;
        int l = n;
        if (responseCode != 0) {
            l = IntMath.hashValue(responseCode);
        }
        // A null token and a zero response code each contribute 0. The long timestamp is folded to
        // an int by xoring its high and low halves, then the three parts are combined by
        // alternating xor and multiplication.
        return ((hashCode ^ 0xF4243) * 1000003 ^ (int)(expirationTimestamp ^ expirationTimestamp >>> 32)) * 1000003 ^ l;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("TokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.expirationTimestamp);
        sb.append(", responseCode=");
        final int responseCode = this.responseCode;
        String s;
        // Codes 1, 2 and 3 print as OK, BAD_CONFIG and AUTH_ERROR; any other value, including 0,
        // prints as "null".
        if (responseCode != 1) {
            if (responseCode != 2) {
                if (responseCode != 3) {
                    s = "null";
                }
                else {
                    s = "AUTH_ERROR";
                }
            }
            else {
                s = "BAD_CONFIG";
            }
        }
        else {
            s = "OK";
        }
        sb.append(s);
        sb.append("}");
        return sb.toString();
    }
}
