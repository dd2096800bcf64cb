// Stand-in for the maker's companion mod skinchanger, which can't be had here: its subscribe payload only.
package com.velradex.skinchanger.network;

import net.minecraft.class_8710;

public final class RawBytePayloads {
    private RawBytePayloads() {}

    public record SubscribeChannelPayload(byte[] data) implements class_8710 {
        public static final class_8710.class_9154<SubscribeChannelPayload> ID = new class_8710.class_9154<>("skinchanger:subscribe");

        @Override
        public class_8710.class_9154<SubscribeChannelPayload> method_56479() {
            return ID;
        }
    }
}
