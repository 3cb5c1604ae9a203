/*
 * Stands in for the CC live viewer SDK's TemplateInfo (served by no registry): which parts the room
 * offers. The stand-in room offers document, chat and questions.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
    private final boolean hasDoc;
    private final boolean hasChat;
    private final boolean hasQa;

    public TemplateInfo(boolean hasDoc, boolean hasChat, boolean hasQa) {
        this.hasDoc = hasDoc;
        this.hasChat = hasChat;
        this.hasQa = hasQa;
    }

    public boolean hasDoc() {
        return hasDoc;
    }

    public boolean hasChat() {
        return hasChat;
    }

    public boolean hasQa() {
        return hasQa;
    }
}
