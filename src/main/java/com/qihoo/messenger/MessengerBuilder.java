/*
 * Fluent builder for Messenger: the codec, registry and method factory can be set in any order.
 * Then each asServer or asClient call builds a new Messenger and returns it under one of its two
 * interfaces.
 */
package com.qihoo.messenger;

import com.qihoo.messenger.annotation.Keep;
import com.qihoo.messenger.internal.DefaultMessengerCodec;

import unnamed.DefaultMethodFactory;

@Keep
public final class MessengerBuilder {

    private MessengerCodec codec;
    private ChannelRegistry registry;
    private MessengerMethodFactory methodFactory;

    private MessengerBuilder() {
    }

    public static MessengerBuilder create() {
        return new MessengerBuilder();
    }

    public final MessengerBuilder codec(MessengerCodec val) {
        codec = val;
        return this;
    }

    public final MessengerBuilder registry(ChannelRegistry val) {
        registry = val;
        return this;
    }

    public final MessengerBuilder methodFactory(MessengerMethodFactory val) {
        methodFactory = val;
        return this;
    }

    public final Server asServer() {
        return build();
    }

    public final Client asClient() {
        return build();
    }

    private Messenger build() {
        wrapperParameters();
        return new Messenger(codec, registry, methodFactory);
    }

    /**
     * A null codec or method factory is replaced by a default and stored back in the builder, so
     * later builds reuse it; a null registry has no default and throws IllegalArgumentException.
     */
    private void wrapperParameters() {
        if (codec == null) {
            codec = new DefaultMessengerCodec();
        }
        if (registry == null) {
            throw new IllegalArgumentException("ChannelRegistry must set!");
        }
        if (methodFactory == null) {
            methodFactory = new DefaultMethodFactory();
        }
    }
}
