/*
 * Handles long presses on chat message rows. The pressed view's tag gives the message, and image
 * and file messages open a list dialog whose items depend on whether the message was sent or
 * received. Picking an item can delete the message after a confirmation, which removes its
 * database row and its cached image or local file and then broadcasts a change. Other items resend
 * a received image or file through the chatting activity, share the file through a system chooser,
 * or pass the image to an optional custom provider for QR code handling. That provider is read
 * once when the listener is built and may be null, so each use checks it first.
 */
package com.yuntongxun.kitsdk.ui.chatting.model;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.kitsdk.broadcase.BroadCaseUtils;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatListLongClickProvider;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.db.ImgInfoSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECListDialog;

import java.io.File;

/**
 * 消息列表长按事件回调
 */
public class ChattingListLongClickListener implements View.OnLongClickListener {

    /**
     * Activity that hosts the dialogs, supplies strings and the content resolver, and receives
     * resend requests through sendImage and handleAttachUrl.
     */
    private ECChattingActivity mContext;
    /**
     * Optional hook for the QR code item; when it is null, choosing that item does nothing.
     */
    private ECCustomChatListLongClickProvider ecCustomChatListLongClickProvider;

    /**
     * Reads the custom provider at construction, so a provider registered afterwards is not seen
     * by an existing listener.
     */
    public ChattingListLongClickListener(ECChattingActivity returnKey, String name) {
        this.mContext = returnKey;
        ecCustomChatListLongClickProvider = ECKitCustomProviderManager.getECCustomChatListLongClickProvider();
    }

    @Override
    public boolean onLongClick(View v) {
        // The row view must carry a ViewHolderTag whose detail field holds the message shown in
        // that row.
        ViewHolderTag tag = (ViewHolderTag) v.getTag();
        final ECMessage iMessage = tag.detail;
        if(iMessage != null) {
            ECMessage.Type messageType = iMessage.getType();
            if(messageType == ECMessage.Type.VOICE) {
            } else if(messageType == ECMessage.Type.IMAGE) {
                handleMessageImag(iMessage);
            } else if (messageType == ECMessage.Type.FILE) {
                handleMessageFile(iMessage);
            }
            // Any non-null message consumes the long press, voice and text included, even though
            // only image and file messages open a dialog; only a tag without a message returns
            // false.
            return true;
        }
        return false;
    }

    /**
     * 图片类型长按事件
     * @param iMessage
     */
    private void handleMessageImag(final ECMessage iMessage) {
        // Received images get four items (delete, callback, share, QR code) and sent images get
        // three (delete, share, QR code). The same position can mean a different action, so the
        // switch checks direction again.
        ECListDialog dialog = new ECListDialog(mContext, new String[]{mContext.getString(R.string.menu_del),mContext.getString(R.string.file_callback),mContext.getString(R.string.share),mContext.getString(R.string.qr_code_analyse)});
        if(iMessage.getDirection() == ECMessage.Direction.SEND) {
            dialog = new ECListDialog(mContext, new String[]{mContext.getString(R.string.menu_del),mContext.getString(R.string.share),mContext.getString(R.string.qr_code_analyse)});
        }

        dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

            @Override
            public void onDialogItemClick(Dialog d, int position) {
                // Both values are looked up on every click. The image record's id names the cached
                // copy, <id>.png under the image directory, which delete, resend and share all
                // rely on.
                ECFileMessageBody body = (ECFileMessageBody) iMessage.getBody();
                final ImgInfo imgInfo = ImgInfoSqlManager.getInstance().getImgInfo(iMessage.getMsgId());
                switch (position) {

                    // Delete sits at position 0 in both lists; nothing is removed until the user
                    // confirms the alert.
                    case 0:
                        ECAlertDialog buildAlert = ECAlertDialog.buildAlert(mContext ,
                                R.string.app_delete_tips, null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        String msgId = iMessage.getMsgId();
                                        // Removes the message row, then its image record, then the
                                        // cached PNG, and broadcasts last so receivers see the
                                        // finished deletion.
                                        IMessageSqlManager.delSingleMsg(msgId);
                                        ImgInfoSqlManager.getInstance().delImgInfo(msgId);
                                        // imgInfo was captured when the item was clicked, so the
                                        // id is still available after its record is deleted above.
                                        File file = new File(FileAccessor.getImagePath(), imgInfo.getId() + ".png");
                                        if(file.exists()) {
                                            file.delete();
                                        }
                                        BroadCaseUtils.sendImMessageChangeBroadCase(mContext);
                                    }
                                });
                        buildAlert.setTitle(R.string.chatting_delete_title);
                        buildAlert.show();
                        break;
                    // Position 1 resends received images and shares sent ones, because the sent
                    // list has no resend item. Exceptions are printed and swallowed, so a failure
                    // does not escape the click handler.
                    case 1:
                        try {
                            if(iMessage.getDirection() == ECMessage.Direction.RECEIVE) {
                                callbackImage(iMessage);
                            } else {
                                File file = new File(body.getLocalUrl());
                                if(file.exists()) {
                                    shareImage(file);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Position 2 shares received images and runs the QR code hook for sent ones.
                    // For received images three sources are tried in order: the body's local path,
                    // the cached <id>.png, then the thumbnail; the first that exists is shared,
                    // and if none exists nothing happens.
                    case 2:
                        try {
                            if(iMessage.getDirection() == ECMessage.Direction.RECEIVE) {
                                File file = new File(body.getLocalUrl());
                                if(!file.exists()) {
                                    String filePath = FileAccessor.getImagePath() + "/" + imgInfo.getId() + ".png";
                                    file = new File(filePath);
                                }
                                if(!file.exists()) {
                                    file = new File(imgInfo.getThumbImgPath());
                                }
                                if(file.exists()) {
                                    shareImage(file);
                                }
                            } else {
                                if(ecCustomChatListLongClickProvider != null) {
                                    ecCustomChatListLongClickProvider.chattingItemLongClickQrCode(mContext, iMessage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Position 3 exists only in the received list, where it is the QR code item.
                    case 3:
                        if(ecCustomChatListLongClickProvider != null) {
                            ecCustomChatListLongClickProvider.chattingItemLongClickQrCode(mContext, iMessage);
                        }
                        break;
                }
            }
        });
        dialog.setTitle(R.string.app_panel_pic);
        dialog.show();
    }

    /**
     * Resends a received image. If the cached <id>.png exists it is sent at once; otherwise the
     * remote URL is downloaded, saved, and sent from the loader callback, so sending happens later
     * and a failed, cancelled or null load sends nothing.
     */
    private void callbackImage(ECMessage iMessage) {
        final ECFileMessageBody body = (ECFileMessageBody) iMessage.getBody();
        final ImgInfo imgInfo = ImgInfoSqlManager.getInstance().getImgInfo(
                iMessage.getMsgId());
        String filePath = FileAccessor.getImagePath() + "/"
                + imgInfo.getId() + ".png";
        File file = new File(filePath);
        if (!file.exists()) {
            ImageLoader.getInstance().loadImage(body.getRemoteUrl(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri,
                                                     View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                // Sending happens only when the save succeeds, and the sent path
                                // is rebuilt from the same record id as the cached file checked
                                // above.
                                boolean saveImage = DemoUtils
                                        .saveImage((int) (imgInfo.getId()),
                                                loadedImage);
                                if (saveImage) {
                                    String filePath = FileAccessor.getImagePath()
                                            + "/" + imgInfo.getId() + ".png";
                                    mContext.sendImage(filePath);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
        } else {
            mContext.sendImage(file.getAbsolutePath());
        }
    }

    /**
     * 文件类型长按事件
     * @param iMessage
     */
    private void handleMessageFile(final ECMessage iMessage) {
        // Received files get delete, resend and share; sent files get delete and share, so
        // position 1 means different actions.
        ECListDialog dialog = new ECListDialog(mContext, new String[]{mContext.getString(R.string.menu_del),mContext.getString(R.string.file_callback),mContext.getString(R.string.share)});
        if(iMessage.getDirection() == ECMessage.Direction.SEND) {
            dialog = new ECListDialog(mContext, new String[]{mContext.getString(R.string.menu_del),mContext.getString(R.string.share)});
        }
        dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(Dialog d, int position) {
                final ECFileMessageBody body = (ECFileMessageBody) iMessage.getBody();
                switch (position) {

                    // Delete after confirmation removes the message row and the file at the body's
                    // local path, then broadcasts the change; files have no separate image record
                    // to clear.
                    case 0:
                        ECAlertDialog buildAlert = ECAlertDialog.buildAlert(mContext,
                                R.string.app_delete_tips, null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        IMessageSqlManager.delSingleMsg(iMessage.getMsgId());
                                        File file = new File(body.getLocalUrl());
                                        if(file.exists()) {
                                            file.delete();
                                        }
                                        BroadCaseUtils.sendImMessageChangeBroadCase(mContext);
                                    }
                                });
                        buildAlert.setTitle(R.string.chatting_delete_title);
                        buildAlert.show();
                        break;

                    case 1:
                        // The break sits inside the if, so only received messages stop here; sent
                        // messages fall through into case 2.
                        if(iMessage.getDirection() == ECMessage.Direction.RECEIVE) {
                            body.getFileName();
                            mContext.handleAttachUrl(body.getLocalUrl());
                            break;
                        }
                        // sent messages have no callback item, position 1 is share
                    case 2:
                        // Shares only if a file still exists at the body's local path; otherwise
                        // the click is ignored.
                        File file = new File(body.getLocalUrl());
                        if(file.exists()) {
                            share(file);
                        }
                        break;
                }
            }
        });
        dialog.setTitle(R.string.app_panel_file);
        dialog.show();
    }

    /**
     * Shares an image by decoding the file and inserting the bitmap into the device's MediaStore,
     * then sending the resulting content URI through a chooser. Unlike share, each call adds a new
     * copy of the image to the shared media store.
     */
    private void shareImage(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_success));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        // insertImage returns the new item's content URI as a string, which is parsed back into a
        // Uri for EXTRA_STREAM.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
        // Requests a garbage collection once the decoded bitmap is no longer needed.
        System.gc();
    }

    /**
     * Shares a file of any type by passing a file URI to its path directly, with no copy made, so
     * the receiving app reads the original location.
     */
    private void share(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_success));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
    }

}
