/*
 * A mutable chat participant whose fields callers set directly. toPerson turns them into a
 * platform Person and converts the icon only when one is set.
 */
package unnamed;

import android.app.Person;

import androidx.core.graphics.drawable.IconCompat;

public final class PersonBuilder {
    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean isBot;
    public boolean isImportant;

    public final Person toPerson() {
        return new Person.Builder().setName(this.name).setIcon(this.icon == null ? null : this.icon.toIcon())
                .setUri(this.uri).setKey(this.key).setBot(this.isBot).setImportant(this.isImportant).build();
    }
}
