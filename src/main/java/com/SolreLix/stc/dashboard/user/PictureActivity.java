/*
 * Lets the user take a picture with the front camera, shows a scaled copy of it, and reacts to a
 * send button. The image travels from the camera app through onActivityResult into the image view,
 * and isValidate later checks that view for content. No network or attendance call is made here;
 * pressing send only shows toasts.
 */
package com.SolreLix.stc.dashboard.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.SolreLix.timmyclouds.R;

public class PictureActivity extends Activity implements OnClickListener {

    private Button capture,send;
    private ImageView iv;
    private Context mContext;
    /**
     * This request code identifies the capture result in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sendpicture);

        mContext=PictureActivity.this;
        getViewID();
    }

    private void getViewID() {
        capture = (Button) findViewById(R.id.btn_capture);
        send = (Button) findViewById(R.id.btn_send);
        iv = (ImageView) findViewById(R.id.imageView1);
        capture.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_capture:
                Toast.makeText(mContext, "Capture Picture", Toast.LENGTH_LONG).show();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Asks for the front-facing camera through an intent extra; whether that is
                // honoured depends on the camera app.
                captureIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                startActivityForResult(captureIntent, CAMERA_REQUEST);
                break;

            case R.id.btn_send:

                Toast.makeText(mContext, "Mark Attendance", Toast.LENGTH_LONG).show();
                // With a picture present, isValidate returns true and the network toast follows.
                // Without one, isValidate shows its own prompt.
                if(isValidate()){
                    Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private boolean isValidate() {
        // The drawable stays null until the first successful capture sets a bitmap.
        if(iv.getDrawable()==null){
            Toast.makeText(mContext, "Please click picture first.. !", Toast.LENGTH_LONG).show();
            return false;
        }else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored, so any previous picture stays shown.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // The thumbnail from the "data" extra is scaled to 107 by 122 pixels, whatever its
            // aspect ratio.
            photo = Bitmap.createScaledBitmap(photo, 107, 122, true);
            iv.setImageBitmap(photo);
        }
    }
}
