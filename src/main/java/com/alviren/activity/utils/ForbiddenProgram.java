/*
 * Checks a result code and, for three specific codes, shows the given message as a long toast on
 * the UI thread and then logs the user out. Logging out clears the stored credentials and session
 * in the "text" preferences, opens DengLuActivity and finishes the current activity.
 */
package com.alviren.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alviren.activity.DengLuActivity;

public class ForbiddenProgram {
    public static boolean isCorrect(final Activity ctx,String code, final String remsg){
        boolean recode=false;
        // Returns true only for these three codes; any other code returns false with nothing
        // shown.
        if(code.equals("106")) {
            forbiddenProgram(0, ctx, remsg);
            recode =true;
        }else if(code.equals("603")) {
            forbiddenProgram(0, ctx, remsg);
            recode =true;
        }else if(code.equals("-1001")) {
            forbiddenProgram(1, ctx, remsg);
            recode =true;
        }
        return recode;
    }

    private static void forbiddenProgram(final int position, final Activity ctx, final String remsg) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, remsg, Toast.LENGTH_LONG).show();
                // Both positions run the same exit.
                switch (position) {
                    case 0:
                        exit(ctx);
                        break;
                    case 1:
                        exit(ctx);
                        break;
                }
            }
        });
    }

    private static void exit(Activity ctx){
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
                "text", Activity.MODE_PRIVATE);
        // Clearing and navigation happen only when a username is stored; otherwise only the toast
        // appears. commit writes synchronously before the next activity starts.
        if (!mySharedPreferences.getString("username", "").equals("")) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("username", "");
            editor.putString("pwd", "");
            editor.putString("session_id", "");
            editor.putString("work_stauts", "");
            editor.putString("driver_name", "");
            editor.commit();
            ctx.startActivity(new Intent(ctx, DengLuActivity.class));
            ctx.finish();
        }
    }
}
