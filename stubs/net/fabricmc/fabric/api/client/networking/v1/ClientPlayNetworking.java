// Stand-in for Fabric API's ClientPlayNetworking: what is sent goes to the connection that the host sets.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    /** The server end of the current connection. */
    public static volatile PacketSender connection;

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    public static void send(class_8710 payload) {
        connection.sendPacket(payload);
    }

    /** Hands a payload from the server to the receiver registered for its id; false when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null) {
            return false;
        }
        // Runs on the calling thread; Fabric API runs play handlers on the client thread.
        handler.receive(payload, class_310::method_1551);
        return true;
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
