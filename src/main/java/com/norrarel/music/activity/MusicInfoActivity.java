/*
 * Shows one song's tags and file details and writes the user's edits back into the audio file.
 * start passes the SongInfo as an intent extra, and initData reads it and fills the views. Tapping
 * the cover asks for storage permission and then opens an image picker. onActivityResult sends a
 * picked image on to cropping and decodes the cropped file into coverBitmap. Choosing the save
 * menu item calls saveMusicInfo, which writes title, artist, album and cover with TagWriter, asks
 * the media scanner to rescan the file, and then closes the screen.
 */
package com.norrarel.music.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AlbumArtLoader;
import com.norrarel.music.utils.ImageUtils;
import com.norrarel.music.utils.MusicUtils;
import com.norrarel.music.utils.PermissionHelper;
import com.norrarel.music.utils.TimeFormatUtil;
import com.norrarel.music.utils.ToastUtils;
import com.norrarel.music.utils.inject.BindView;
import com.norrarel.music.utils.tag.SongTagInfo;
import com.norrarel.music.utils.tag.TagWriter;

import java.io.File;
import java.util.Locale;

public class MusicInfoActivity extends BaseActivity implements View.OnClickListener {

    private SongInfo songInfo;
    private File musicFile;

    @BindView(value = R.id.iv_music_info_cover)
    private ImageView coverImage;
    @BindView(value = R.id.et_music_info_title)
    private EditText titleEdit;
    @BindView(value = R.id.et_music_info_artist)
    private EditText artistEdit;
    @BindView(value = R.id.et_music_info_album)
    private EditText albumEdit;
    @BindView(value = R.id.tv_music_info_duration)
    private TextView durationText;
    @BindView(value = R.id.tv_music_info_file_name)
    private TextView fileNameText;
    @BindView(value = R.id.tv_music_info_file_size)
    private TextView fileSizeText;
    @BindView(value = R.id.tv_music_info_file_path)
    private TextView filePathText;

    /**
     * Null until a cropped image has been decoded in onActivityResult; saveMusicInfo falls back to
     * the song's existing thumbnail while it is still null.
     */
    private Bitmap coverBitmap;


    public static void start(Context context, SongInfo songInfo) {
        Intent intent = new Intent(context, MusicInfoActivity.class);
        // The key "music" must match the one initData reads back.
        intent.putExtra("music", (Parcelable) songInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_info);
    }

    @Override
    protected void initData() {
        songInfo = getIntent().getParcelableExtra("music");

        // Without the extra the screen closes before any view is touched, so populateViews can
        // rely on songInfo being set.
        if (songInfo == null) {
            finish();
            return;
        }

        // 歌曲文件
        musicFile = new File(songInfo.getSongUrl());

        // 更新界面
        populateViews();
    }

    private void populateViews() {
        // 封面
        Glide.with(MusicApplication.appContext).load(songInfo.getSongCover()).into(coverImage);
        // A tap on the cover goes to onClick, which starts the permission check and image pick.
        coverImage.setOnClickListener(this);

        // 歌曲信息
        titleEdit.setText(songInfo.getSongName());
        // Puts the cursor after the last character so the user can append to the prefilled text.
        titleEdit.setSelection(titleEdit.length());

        artistEdit.setText(songInfo.getArtist());
        artistEdit.setSelection(artistEdit.length());

        albumEdit.setText(songInfo.getAlbumName());
        albumEdit.setSelection(albumEdit.length());

        // 歌曲文件信息
        durationText.setText(TimeFormatUtil.format("mm:ss", songInfo.getDuration()));

        fileNameText.setText(musicFile.getName());

        try {
            // The size arrives as a string; a null, non-numeric or out-of-int-range value throws,
            // and the catch leaves the size label unset instead of failing the screen.
            int bytes = Integer.parseInt(songInfo.getSize());
            float megaByte = MusicUtils.toMegabytes(bytes);
            // Two decimals in the device locale: for example 3.5 becomes "3.50MB", or "3,50MB"
            // where the locale uses a comma.
            String size = String.format(Locale.getDefault(), "%.2fMB", megaByte);
            fileSizeText.setText(size);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Shows the folder holding the file; getParent returns null when the path has no parent
        // part.
        filePathText.setText(musicFile.getParent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The screen closes right after the save attempt whatever its outcome; the toast from
            // saveMusicInfo reports the result.
            saveMusicInfo();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveMusicInfo() {
        String message;

        // Each branch sets message, and a single toast at the end reports it.
        if (!musicFile.exists()) {
            message = "歌曲文件不存在";
        } else {
            if (coverBitmap == null) {
                // When no new cover was chosen, the current thumbnail is written back, so a cover
                // is still included in the tags.
                coverBitmap = AlbumArtLoader.getInstance().getThumb(songInfo);
            }

            SongTagInfo tagInfo = new SongTagInfo.SongTagInfoBuilder().
                    cover(coverBitmap).
                    title(titleEdit.getText().toString()).
                    artist(artistEdit.getText().toString()).
                    album(albumEdit.getText().toString()).
                    build();

            TagWriter.write(musicFile, tagInfo, false);

            // The scan broadcast makes the system media library reread the file so the edited tags
            // appear there.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(musicFile));
            sendBroadcast(scanIntent);
            message = "保存成功";
        }

        ToastUtils.show(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks or crops change nothing.
        if (resultCode != RESULT_OK)
            return;

        // Code 1 is handled as a picked image whose URI is handed on to cropping; code 2 as a
        // finished crop saved at the cover path.
        if (requestCode == 1 && data != null) {
            ImageUtils.cropImage(this, data.getData());
        } else if (requestCode == 2) {
            File file = new File(MusicUtils.getCoverPath(this));
            if (!file.exists()) {
                ToastUtils.show("图片保存失败");
                return;
            }

            coverBitmap = BitmapFactory.decodeFile(file.getPath());
            coverImage.setImageBitmap(coverBitmap);
            // The temporary crop file is removed once decoded; the image now lives only in
            // coverBitmap until saved.
            file.delete();
        }
    }

    @Override
    public void onClick(View view) {
        // Both storage permissions must be granted before the picker opens; a denial only shows a
        // toast.
        PermissionHelper.with(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ImageUtils.pickImage(MusicInfoActivity.this);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.show(R.string.no_permission_select_image);
                    }
                }).request();
    }
}
