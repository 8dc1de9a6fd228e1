/*
 * Reads a picture path and an aspect ratio from the starting intent, decodes the file, crops it to
 * the largest centred region with that aspect and previews it. Save re-encodes the crop as JPEG
 * over the same file and returns RESULT_OK with "image-path". Cancel, a missing path or an
 * undecodable file return RESULT_CANCELED. onCreate sets imagePath and croppedBitmap before any
 * button gets a listener, so saveOutput can rely on both.
 */
package com.obverix.utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obverix.bachatlist.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "image-path" extra to the centre part of aspect "aspectX":"aspectY",
 * shows it, and on Save writes it back to the same path and returns RESULT_OK with "image-path".
 */
public class CropImage extends Activity implements View.OnClickListener {
    ImageView imgvCropImage;
    Button btnSave;
    Button btnCancel;
    /**
     * Both the source and the destination of the crop: Save overwrites the picture it was loaded
     * from.
     */
    String imagePath;
    /**
     * Set once in onCreate and compressed by saveOutput.
     */
    Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        imgvCropImage = (ImageView) findViewById(R.id.imgv_crop_image);
        btnSave = (Button) findViewById(R.id.btn_crop_save);
        btnCancel = (Button) findViewById(R.id.btn_crop_cancel);
        imagePath = getIntent().getStringExtra("image-path");
        // Missing aspect extras default to 0, which cropToAspect treats as no crop at all.
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        Bitmap b = null;
        if (imagePath != null) {
            b = BitmapFactory.decodeFile(imagePath);
        }
        // A null path and a file that BitmapFactory cannot decode both end here. Returning early
        // keeps listeners off a finishing activity.
        if (b == null) {
            Utility.showToast(this, "Unable to load the image");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        croppedBitmap = cropToAspect(b, aspectX, aspectY);
        imgvCropImage.setImageBitmap(croppedBitmap);
        // Listeners are attached only after croppedBitmap is set, so Save never compresses null.
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_crop_save:
                saveOutput();
                break;
            case R.id.btn_crop_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Takes the largest centred part of the picture that has the given aspect; without an aspect
     * the picture is kept whole.
     */
    private Bitmap cropToAspect(Bitmap b, int aspectX, int aspectY) {
        // A zero or negative side keeps the whole picture and also keeps the divisions below from
        // dividing by zero.
        if (aspectX <= 0 || aspectY <= 0) {
            return b;
        }
        int width = b.getWidth();
        int height = b.getHeight();
        int cropWidth = width;
        // Full width is tried first. For a 4000x3000 picture at 1:1, cropHeight would be 4000,
        // which exceeds 3000. The next branch then gives 3000x3000.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        // Halving the leftover space centres the crop. In the 4000x3000, 1:1 case the offsets are
        // (500, 0). With integer division, an odd leftover pixel falls to the right or bottom.
        return Bitmap.createBitmap(b, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private void saveOutput() {
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            // The file is rewritten as JPEG at quality 90, whatever format it had before.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            Intent data = new Intent();
            data.putExtra("image-path", imagePath);
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            Utility.showToast(this, "Unable to save the image");
            setResult(RESULT_CANCELED);
        }
        // Reached on success and on failure, so the caller always gets a result.
        finish();
    }
}
