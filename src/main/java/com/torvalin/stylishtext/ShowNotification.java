/*
 * A WorkManager worker that posts one notification each time it runs. A random index chooses the
 * title and body from two parallel string arrays, and four indexes also get a picture. Tapping the
 * notification opens MainActivity in a fresh task. The worker then saves the index as a session
 * value, logs an analytics event with the index and the stored language, and reports success.
 */
package com.torvalin.stylishtext;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amplitude.api.Amplitude;
import com.configureit.core.MainActivity;
import com.configureit.screennavigation.CITCoreActivity;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotification extends Worker {

    public ShowNotification(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Calendar cal = Calendar.getInstance();
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK is needed to start an activity from this non-activity context, and CLEAR_TASK
        // clears any existing task first.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("Notification", "Clicked");
        PendingIntent pendingIntent;
        // From Android 12 (API 31, S), a PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is set there, while older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        }

        // Yields 0 to 18 inclusive, so notification_title and notification_body each need at least
        // 19 entries, or the lookups below throw ArrayIndexOutOfBoundsException.
        int notification_pos = new Random().nextInt(19);

        // On Android 8.0+ the notification is shown only if a channel with this ID exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Stylish_Text");
        builder.setSmallIcon(R.drawable.stylish_text)
                .setContentTitle(getApplicationContext().getResources().getStringArray(R.array.notification_title)[notification_pos])
                .setContentText(getApplicationContext().getResources().getStringArray(R.array.notification_body)[notification_pos])
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Only indexes 0, 1, 2 and 15 get an image, and each renders its drawable twice, as the
        // large icon and as the expanded big picture. Every other index posts a text-only
        // notification.
        if (notification_pos == 0) {
            builder.setLargeIcon(getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.notification_0))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.notification_0)));

        }

        if (notification_pos == 1) {
            builder.setLargeIcon(getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.notification_1))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.notification_1)));

        }
        if (notification_pos == 2) {
            builder.setLargeIcon(getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.notification_2))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.notification_2)));

        }

        if (notification_pos == 15) {

            builder.setLargeIcon(getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.notification_15))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.notification_15)));
        }

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        // A fixed notification ID makes each run replace the previous notification rather than add
        // another.
        notificationManagerCompat.notify(9, builder.build());


        if (getApplicationContext() != null) {
            CITCoreActivity.saveSessionValue(getApplicationContext(), "notification_number", String.valueOf(notification_pos), false);

            JSONObject eventProperties = new JSONObject();
            try {
                // NotificationLanguage joins the stored language and the index, so language "en"
                // with index 7 gives "en7".
                eventProperties.put("Notification", String.valueOf(notification_pos))
                        .put("NotificationLanguage", CITCoreActivity.getSessionValue(getApplicationContext(), "language") + notification_pos)
                        .put("Language", CITCoreActivity.getSessionValue(getApplicationContext(), "language"));
            } catch (JSONException e) {
                System.err.println("Invalid JSON");
                e.printStackTrace();
            }
            // The event is logged even if building the properties failed, in which case it carries
            // whatever was put before the failure.
            Amplitude.getInstance().logEvent("Notification", eventProperties);
        }

        Log.d("Delay", "Triggered" + notification_pos);

        // Success is returned unconditionally, so WorkManager never retries this work.
        return Result.success();
    }


    /**
     * Converting xml drawable to bitmap drawable
     */
    private static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        // The result is a bitmap of the drawable's intrinsic size in ARGB_8888. createBitmap
        // throws if that width or height is zero or negative, as with drawables that report -1 for
        // no intrinsic size.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop, the drawable is wrapped and mutated, so drawing it does not change
            // the shared state that other users of this resource see.
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas, or the drawable would draw nothing or only part of
        // itself.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
