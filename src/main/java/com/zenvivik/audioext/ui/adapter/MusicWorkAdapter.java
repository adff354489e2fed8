/*
 * Shows saved works from EditBean records as recycler rows, with title, duration, format and
 * current file size, and shows the tvDaoChu label only for the two DAT types. A tap on a row opens
 * a PlayDialog for it. A tap on the more area either exports the file (DAT types) or opens a
 * MusicMoreDialog. Export copies the local file to a media URI in the background and shows the
 * host activity's loading indicator until it completes. On success it switches the bean to its
 * non-DAT type, saves it through DbHelper and posts EVENT_WORKS_CHANGED so that listeners can
 * refresh.
 */
package com.zenvivik.audioext.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.dialog.MusicMoreDialog;
import com.zenvivik.audioext.ui.dialog.PlayDialog;
import com.zenvivik.audioext.ui.helper.RxBusHelper;
import com.zenvivik.audioext.ui.helper.db.DbHelper;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.file.FileStreamCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.login.UserManager;

import java.io.File;

public class MusicWorkAdapter extends RvBaseAdapter<EditBean> {


    /***
     * 作品本地audio文件
     */

    public MusicWorkAdapter(Context context, OnItemClickListener<EditBean> itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    protected RvBaseHolder<EditBean> createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false keeps the item layout's size
        // attributes and leaves attaching the view to the RecyclerView.
        View inflate = inflater.inflate(R.layout.item_music_work, parent, false);
        return new RvBaseHolder<EditBean>(inflate) {

            TextView tv_title;
            TextView tvTime;
            TextView tvType;
            TextView tvSize;
            ImageView ivMore;
            TextView tvDaoChu;

            @Override
            public void initView() {
                tv_title = findView(R.id.tv_title);
                tvTime = findView(R.id.tvTime);
                tvType = findView(R.id.tvType);
                tvSize = findView(R.id.tvSize);
                ivMore = findView(R.id.ivMore);
                tvDaoChu = findView(R.id.tvDaoChu);
                // Only the more area gets a click listener here; taps on the rest of the row reach
                // dispatchItemClick instead.
                addClickListener(R.id.flMore);
            }

            @Override
            public void bindData(EditBean data, RvBaseAdapter adapter, int position) {
                tv_title.setText(data.title);
                // The same two DAT types take the export branch in onClick, so the label marks
                // exactly the rows whose more tap exports.
                if (data.type == EditBean.TYPE_MUSIC_MP3_DAT
                        || data.type == EditBean.TYPE_MUSIC_DAT) {
                    tvDaoChu.setVisibility(View.VISIBLE);
                } else {
                    tvDaoChu.setVisibility(View.GONE);
                }
                // duration is stored in microseconds, as the save computes it, and is cut to whole
                // seconds before formatting. For example, 90500000 us becomes 90 s, because the
                // remainder is dropped.
                String duration = TimeUtils.formatSeconds(data.duration / 1000000L);

                tvTime.setText(TextUtils.concat("时长:\n", duration));
                // MP3 and MP3_DAT read as mp3; every other type, including TYPE_MUSIC and
                // TYPE_MUSIC_DAT, reads as m4a.
                tvType.setText(TextUtils.concat("类型:\n", data.type == EditBean.TYPE_MUSIC_MP3_DAT
                        || data.type == EditBean.TYPE_MUSIC_MP3 ? "mp3" : "m4a"
                ));
                // The size is read from disk on each bind, so it follows the file rather than any
                // stored value.
                tvSize.setText(TextUtils.concat("尺寸:\n", FileUtils.formatSize(FileUtils.getFileSize(new File(data.path)))));
            }


            @Override
            public void onClick(View v) {
                // data is the bean this holder last bound, so the click acts on the row's current
                // item.
                int id = v.getId();
                if (id == R.id.flMore) {
                    if (data.type == EditBean.TYPE_MUSIC_MP3_DAT
                            || data.type == EditBean.TYPE_MUSIC_DAT) {
                        exportToFile();
                    } else {
                        MusicMoreDialog musicMoreDialog = new MusicMoreDialog(context);
                        musicMoreDialog.setEditBean(data);
                        musicMoreDialog.show();
                    }
                }


            }

            private void exportToFile() {
                // The loading indicator is only used when the context is a BaseActivity, and
                // onComplete hides it under the same check so that show and hide stay paired.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).getLoading().showLoading(null);
                }
                File file = new File(data.path);
                FileStreamCallback fileStreamCallback = new FileStreamCallback() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void onProgress(long current, long total) {

                    }

                    @Override
                    public void onComplete() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).getLoading().hideLoading(null);
                        }
                    }

                    // The type is moved out of its DAT value before the database update, so the
                    // stored row and the refreshed list no longer offer export for this work.
                    @Override
                    public void onSuccess(File file) {
                        //更新数据库
                        if (data.type == EditBean.TYPE_MUSIC_MP3_DAT) {
                            data.type = EditBean.TYPE_MUSIC_MP3;
                        } else if (data.type == EditBean.TYPE_MUSIC_DAT) {
                            data.type = EditBean.TYPE_MUSIC;
                        }
                        DbHelper.getInstance().update(data);
                        UserManager.getInstance().saveTestFlag();
                        RxBusHelper.postEvent(RxBusHelper.EVENT_WORKS_CHANGED);
                    }
                };

                // The exported name comes from the local file name. For MP3_DAT only a missing
                // .mp3 is appended, so "song.dat" becomes "song.dat.mp3". For DAT a trailing .dat
                // is replaced, so "song.dat" becomes "song.m4a" and "song" becomes "song.m4a".
                String fileName = file.getName();
                if (data.type == EditBean.TYPE_MUSIC_MP3_DAT) {
                    if (!fileName.endsWith(".mp3")) {
                        fileName += ".mp3";
                    }
                    FileUtils.writeFileToUriAsync(file, FileUtils.getMediaUri(4, fileName, "audio/*"), fileStreamCallback);
                } else if (data.type == EditBean.TYPE_MUSIC_DAT) {
                    if (!fileName.endsWith(".m4a")) {
                        if (fileName.endsWith(".dat")) {
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                        fileName += ".m4a";
                    }
                    FileUtils.writeFileToUriAsync(file, FileUtils.getMediaUri(4, fileName, "audio/*"), fileStreamCallback);
                }


            }
        };
    }

    /**
     * The super call runs first so the listener passed to the constructor is still notified, and
     * then a PlayDialog opens for the clicked bean.
     */
    @Override
    protected void dispatchItemClick(EditBean o, RvBaseHolder<EditBean> holder, View v, RvBaseAdapter<EditBean> adapter) {
        super.dispatchItemClick(o, holder, v, adapter);
        PlayDialog playDialog = new PlayDialog(context);
        playDialog.setEditBean(o);
        playDialog.show();
    }
}
