/*
 * Shows a bitmap, meant to be a QR code, in a dialog and lets the user close it or save it as a
 * JPEG. showTwoCode builds the dialog, picks a title from the name and stores the bitmap and name
 * in fields. It then wires the buttons through Click and shows the dialog. The save listener reads
 * those fields when clicked, so they must be set before the user can press save. saveMyBitmap
 * writes the file and reports either the path or a failure with a Toast.
 */
package cn.com.qualerix.data;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.qualerix.R;

import java.io.File;
import java.io.FileOutputStream;

public class TwoCode {
	private Context context;
	private TextView two_title;
	private ImageView two_code_close;
	private TextView two_code_save;
	private ImageView two_code_iamgeview;
	private Dialog dialog;
	
	private Bitmap bitmap;
	private String bitmapname;

	public TwoCode(Context c) {
		this.context = c;

	}



	public void showTwoCode(Bitmap bitmap,String name) {

		// 主要是dialog的宽度问题
		dialog = new Dialog(context, R.style.Dialog_BackgroundTransparent);
		View view = View.inflate(context, R.layout.two_code_share, null);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		// 宽度为屏幕宽度的4/5
		int width = dialog.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() * 4 / 5;
		dialog.getWindow().getAttributes();
		// For example, a 1080 px display gives 1080*4/5 = 864 px; multiplying first keeps the
		// fraction exact in int arithmetic.
		window.setLayout(width, LayoutParams.WRAP_CONTENT);

		two_title = (TextView) view.findViewById(R.id.two_title);
		two_code_close = (ImageView) view.findViewById(R.id.two_code_close);
		two_code_save = (TextView) view.findViewById(R.id.two_code_save);
		two_code_iamgeview = (ImageView) view.findViewById(R.id.two_code_iamgeview);
		
		// A null name, or one containing 促销 or 活动, gets the activity title; 菜谱 gets the recipe
		// title; anything else gets the product title. The checks run in order, so a name holding
		// both 活动 and 菜谱 gets the activity title.
		if (name==null) {
			two_title.setText("活动二维码分享");
		}else {
			if (name.contains("促销")) {
				two_title.setText("活动二维码分享");
			}else if (name.contains("活动")) {
				two_title.setText("活动二维码分享");
			}else if (name.contains("菜谱")) {
				two_title.setText("菜谱二维码分享");
			}else {
				two_title.setText("商品二维码分享");
			}
		}
		this.bitmap = bitmap;
		bitmapname = name;
		two_code_iamgeview.setImageBitmap(bitmap);
			
		

		Click();

		dialog.show();

	}

	private void Click() {

		two_code_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		two_code_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When external storage is not mounted, saving is skipped without any message, but
				// the dialog still closes.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					
					saveMyBitmap(bitmapname,bitmap);
				}

				dialog.dismiss();
			}
		});

	}

	//二维码保存
	public void saveMyBitmap(String bitName,Bitmap mBitmap) {
        // Writes into a fixed directory, creating it if needed. The file is bitName plus ".jpg",
        // so a null name yields "null.jpg" and an existing file with that name is overwritten.
        File f = new File("/sdcard/example_app/");
        if (!f.exists()) {
                f.mkdirs();
        }
        FileOutputStream fOut = null;
        try {
                fOut = new FileOutputStream(f.getPath()+ File.separator + bitName +".jpg");
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, fOut);
                fOut.close();
                System.out.println("saveBmp is here");
                Toast.makeText(context,f.getPath()+ File.separator + bitName +".jpg", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        } finally {
                // Closes the stream when an exception came after it was opened but before the
                // close in the try block.
                if (fOut != null) {
                        try {
                                fOut.close();
                        } catch (Exception ignored) {
                        }
                }
        }
}
}
