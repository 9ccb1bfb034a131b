package unnamed;

import com.zenroto.app.MainActivity;

public abstract class MessagingSetup {
    // At app start the notification channels exist before any push arrives.
    public static void init(MainActivity activity) {
        ChannelSetup.ensureChannels(activity);
    }
}
