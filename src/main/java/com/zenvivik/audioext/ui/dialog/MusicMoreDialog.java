/*
 * Shows a bottom sheet of actions for one saved audio entry held in editBean. The llLs item sets
 * the entry as a ringtone, llCut opens FunsActivity in cut mode, llShare shares the file and
 * llDelete deletes it. setEditBean must be called before any item is tapped, because every branch
 * reads editBean. Each branch first dismisses this sheet and then opens a confirmation dialog, a
 * new screen or the share call. A confirmed delete removes the database record and the file, then
 * posts an event on RxBusHelper so other screens can refresh.
 */
package com.zenvivik.audioext.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.activity.FunsActivity;
import com.zenvivik.audioext.ui.helper.FunsHelper;
import com.zenvivik.audioext.ui.helper.MusicRingtoneHelper;
import com.zenvivik.audioext.ui.helper.RxBusHelper;
import com.zenvivik.audioext.ui.helper.db.DbHelper;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.WxShare;

import java.io.File;

@BindLayout(R.layout.dialog_music_more)
public class MusicMoreDialog extends BaseDialog {
    /**
     * The entry whose path, duration and title drive every action; it stays null until setEditBean
     * is called.
     */
    private EditBean editBean;

    @Override
    protected void init() {
        setOnClickListener(R.id.llLs);
        setOnClickListener(R.id.llCut);
        setOnClickListener(R.id.llShare);
        setOnClickListener(R.id.llDelete);

        setBottom();
        setBottomIn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLs:
                // Dismissing first means the confirmation dialog replaces this sheet instead of
                // stacking above it; the same order is used in every branch.
                dismiss();
                new EnsureDialog(getContext())
                        .setContent("是否将当前音乐设置为铃声？")
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean isOK) {
                                if (isOK) {
                                    // editBean.path is read when the user confirms, not when the
                                    // sheet was opened, so the bean must not be swapped while the
                                    // confirmation is showing.
                                    MusicRingtoneHelper.setRingtone(getContext(), editBean.path, MusicRingtoneHelper.TYPE_RINGTONE);
                                }
                            }
                        }).show();
                break;

            case R.id.llCut:

                dismiss();
                // Builds a MusicInfo whose trim range covers the whole track, so the cut screen
                // opens with nothing trimmed yet.
                MusicInfo info = new MusicInfo();
                info.setFilePath(editBean.path);
                info.setDuration(editBean.duration);
                info.setTrimIn(0);
                // trimOut, oldTrimOut and cutTrimout are all taken from the duration just set, so
                // a duration of 180000 gives trimIn 0 and 180000 for the other three.
                info.setTrimOut(info.getDuration());
                info.setOldTrimOut(info.getDuration());
                info.setCutTrimout(info.getDuration());
                info.setTitle(editBean.title);
                // mContext is cast to Activity, so this dialog must be built with an Activity
                // context or the cast throws ClassCastException; the hash of this MusicInfo
                // instance travels with it as infoCode.
                UiHelper.from((Activity) mContext)
                        .putExtra("dataInfo", info)
                        .putExtra("type", FunsHelper.TYPE_CUT)
                        .putExtra("isToMainMore", Boolean.TRUE)
                        .putExtra("infoCode", info.hashCode())
                        .start(FunsActivity.class);
                break;

            case R.id.llShare:
                dismiss();
                // The file at editBean.path is shared with the music-file icon from the app's
                // mipmaps.
                WxShare.shareFile(getContext(), new File(editBean.path),R.mipmap.ic_file_music);
                break;

            case R.id.llDelete:
                dismiss();
                new EnsureDialog(mContext)
                        .setContent("是否删除此音乐？")
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean isOK) {
                                if (isOK) {
                                    // The path is stored in RxBusHelper.deletedPath before
                                    // EVENT_WORKS_CHANGED is posted, so subscribers handling that
                                    // event can read which file was removed.
                                    DbHelper.getInstance().delete(editBean);
                                    // The database record goes first and then the file on disk, so
                                    // the list source no longer contains the entry by the time
                                    // subscribers react.
                                    FileUtils.deleteFile(new File(editBean.path));
                                    RxBusHelper.deletedPath = editBean.path;
                                    RxBusHelper.postEvent(RxBusHelper.EVENT_WORKS_CHANGED);
                                }
                            }
                        }).show();
                break;
        }
    }

    public MusicMoreDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Must be called before the sheet is shown, since all four actions dereference this bean.
     */
    public void setEditBean(EditBean editBean) {
        this.editBean = editBean;
    }
}
