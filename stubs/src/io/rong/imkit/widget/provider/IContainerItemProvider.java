/*
 * Stands in for RongCloud IM kit's item template types (io.rong.imkit.widget.provider), which no
 * registry serves. A message provider is the template of one message type in a conversation.
 */
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<K> {
    }
}
