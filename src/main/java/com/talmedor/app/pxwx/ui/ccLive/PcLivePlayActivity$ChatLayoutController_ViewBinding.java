/*
 * Binds the chat panel's views from a source view into fields of a
 * PcLivePlayActivity.ChatLayoutController, and connects six clickable views to its handler methods
 * through Butter Knife. The constructor looks up each view by resource ID, writes it into the
 * controller and attaches debounced click listeners. unbind then nulls those controller fields and
 * detaches the listeners. Both methods share the target reference and the six clicked-view fields,
 * so unbind must follow construction and may run only once.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedor.app.pxwx.R;

/**
 * A null target marks the binding as already cleared.
 */
public class PcLivePlayActivity$ChatLayoutController_ViewBinding implements Unbinder {
  private PcLivePlayActivity.ChatLayoutController target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View emojiView;

  private View privateIconView;

  /**
   * The user-list close, private close, send and back views have no controller field, so these
   * private references are the only way unbind can reach them.
   */
  private View privateChatUserCloseView;

  private View privateChatCloseView;

  private View chatSendView;

  private View privateChatBackView;

  @UiThread
  public PcLivePlayActivity$ChatLayoutController_ViewBinding(
      final PcLivePlayActivity.ChatLayoutController target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing under source or the view has another type,
    // and the quoted string names the member in that error.
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.chat_container, "field 'mChatList'", RecyclerView.class);
    target.mPrivateChatUserLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_layout, "field 'mPrivateChatUserLayout'", LinearLayout.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
    // One lookup followed by castView serves a view that both fills a field and gets a click
    // handler, so the same object lands in mEmoji and emojiView.
    view = Utils.findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'emoji'");
    target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'", ImageView.class);
    emojiView = view;
    // The anonymous listener captures target, so the view keeps the controller reachable until
    // unbind clears it. Debouncing drops a repeat click that arrives before clicks are re-enabled
    // on the main thread, so a fast double tap calls emoji once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.emoji();
      }
    });
    target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_live_pc_private_chat, "field 'mPrivateIcon' and method 'openPrivateChatUserList'");
    target.mPrivateIcon = Utils.castView(view, R.id.iv_live_pc_private_chat, "field 'mPrivateIcon'", ImageView.class);
    privateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openPrivateChatUserList();
      }
    });
    target.mPrivateChatMsgLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_msg_layout, "field 'mPrivateChatMsgLayout'", LinearLayout.class);
    target.mPrivateChatUserList = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_list, "field 'mPrivateChatUserList'", RecyclerView.class);
    target.mPrivateChatMsgMask = Utils.findRequiredViewAsType(source, R.id.id_private_chat_msg_mask, "field 'mPrivateChatMsgMask'", FrameLayout.class);
    target.mPrivateChatUserName = Utils.findRequiredViewAsType(source, R.id.id_private_chat_title, "field 'mPrivateChatUserName'", TextView.class);
    target.mPrivateChatMsgList = Utils.findRequiredViewAsType(source, R.id.id_private_chat_list, "field 'mPrivateChatMsgList'", RecyclerView.class);
    // No field is bound here; only the click handler is connected.
    view = Utils.findRequiredView(source, R.id.id_private_chat_user_close, "method 'closePrivateChatUserList'");
    privateChatUserCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closePrivateChatUserList();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_private_chat_close, "method 'closePrivate'");
    privateChatCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closePrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_send, "method 'sendMsg'");
    chatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_private_chat_back, "method 'backChatUser'");
    privateChatBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backChatUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLivePlayActivity.ChatLayoutController target = this.target;
    // A second unbind fails here instead of running over fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the controller's fields stops it from holding views of a layout that may be
    // discarded.
    target.mChatList = null;
    target.mPrivateChatUserLayout = null;
    target.mChatLayout = null;
    target.mInput = null;
    target.mEmoji = null;
    target.mEmojiGrid = null;
    target.mPrivateIcon = null;
    target.mPrivateChatMsgLayout = null;
    target.mPrivateChatUserList = null;
    target.mPrivateChatMsgMask = null;
    target.mPrivateChatUserName = null;
    target.mPrivateChatMsgList = null;

    // Each listener holds the controller, so removing them lets the views stop keeping it alive.
    emojiView.setOnClickListener(null);
    emojiView = null;
    privateIconView.setOnClickListener(null);
    privateIconView = null;
    privateChatUserCloseView.setOnClickListener(null);
    privateChatUserCloseView = null;
    privateChatCloseView.setOnClickListener(null);
    privateChatCloseView = null;
    chatSendView.setOnClickListener(null);
    chatSendView = null;
    privateChatBackView.setOnClickListener(null);
    privateChatBackView = null;
  }
}
