/*
 * Stands in for RongCloud IM kit's template of the real-time location message
 * (io.rong.imkit.widget.provider.RealTimeLocationMessageProvider), which no registry serves.
 */
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

public class RealTimeLocationMessageProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
}
