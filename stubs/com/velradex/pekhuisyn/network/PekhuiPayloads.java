// Stand-in for the maker's companion mod pekhuisyn, which can't be had here: its body-parts payload only.
package com.velradex.pekhuisyn.network;

import net.minecraft.class_8710;

public final class PekhuiPayloads {
    private PekhuiPayloads() {}

    public record BodyPartsPayload(byte[] data) implements class_8710 {
        public static final class_8710.class_9154<BodyPartsPayload> ID = new class_8710.class_9154<>("pekhuisyn:body_parts");

        @Override
        public class_8710.class_9154<BodyPartsPayload> method_56479() {
            return ID;
        }
    }
}
