package com.talmedor.app.pxwx.ui.im.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ContactNotificationMessage;

/**
 * 会话中好友通知（ContactNotificationMessage）的展示模板。
 */
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {
}
