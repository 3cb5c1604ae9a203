/*
 * Stands in for RongCloud IM's message body base type (io.rong.imlib.model.MessageContent): an IM
 * service no registry serves. A message type encodes itself to the bytes the service carries.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
