package com.talmedor.app.pxwx.ui.im.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 会话中 TestMessage 的展示模板。
 */
public class TestMessageProvider extends IContainerItemProvider.MessageProvider<TestMessage> {
}
