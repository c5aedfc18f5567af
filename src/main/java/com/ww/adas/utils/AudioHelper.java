/*
 * Plays app sound resources through the platform ringtone service, addressed as android.resource
 * URIs built from the package name and a resource id. playAudio plays a one-shot sound through
 * playSound, but only when the phone's ringer mode allows it. playLongSound and stopLongSound form
 * a pair: the first returns a looping Ringtone that the caller must keep and later pass to the
 * second to end the loop and stop it. Before Android P, looping is switched through reflection on
 * the Ringtone's internal MediaPlayer field, because Ringtone.setLooping only exists from P on.
 */
package com.ww.adas.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;

public class AudioHelper {

    /**
     * Only RINGER_MODE_NORMAL produces sound. Silent and vibrate modes hit empty cases, and any
     * other mode value matches no case, so in all of those the method returns quietly.
     */
    public static void playAudio(Context context, int resId) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //判断手机的声音模式
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                playSound(context, resId);
                break;
        }
    }


    /**
     * Plays a raw resource with its own MediaPlayer. The descriptor's start offset and length pick
     * out the resource inside the package file, the descriptor is closed once the data source is
     * set, and then the player is prepared synchronously and started. An IOException during setup
     * is dropped without output; any other exception is printed.
     */
    private static void playFromRawFile(Context context, int resId) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(resId);
            try {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 播放声音资源
     *
     * @param context：当前上下文环境
     * @param resId：声音资源的id
     */
    public static void playSound(Context context, int resId) {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        Ringtone rt = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        // getRingtone returns null when the URI cannot be opened; in that case nothing plays and
        // no error is raised.
        if (rt != null) rt.play();
    }


    /**
     * 播放长音
     */
    public static Ringtone playLongSound(Context context, int resId) {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        Ringtone rt = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        // Ringtone.setLooping exists from API 28 (P); older releases take the reflective branch
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rt.setLooping(true);
        } else {
            // 通过反射实现循环播放
            try {
                // mLocalPlayer is a private framework field. If it is missing, or holds null, the
                // exception is printed and the sound still starts below, but plays once without
                // looping.
                Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
                field.setAccessible(true);
                MediaPlayer mPlayer = (MediaPlayer) field.get(rt);
                mPlayer.setLooping(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        rt.play();
        // The same instance must be handed to stopLongSound later; this class keeps no reference
        // to it, so a caller that drops it has no way to stop the loop here.
        return rt;
    }

    /**
     * 停止播放长音
     */
    public static void stopLongSound(Ringtone rt) {
        // Does nothing for null or for a ringtone that is no longer playing. Looping is cleared by
        // the same API-level route that playLongSound used to set it, and only then is the
        // ringtone stopped.
        if (rt != null && rt.isPlaying()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                rt.setLooping(false);
            } else {
                // 通过反射取消循环播放
                try {
                    Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
                    field.setAccessible(true);
                    MediaPlayer mPlayer = (MediaPlayer) field.get(rt);
                    mPlayer.setLooping(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rt.stop();
        }
    }
}
