// Stand-in for Minecraft's PacketByteBuf (class_2540): reads through a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public long readLong() {
        return parent.readLong();
    }

    public int readInt() {
        return parent.readInt();
    }

    public float readFloat() {
        return parent.readFloat();
    }

    public int readableBytes() {
        return parent.readableBytes();
    }
}
