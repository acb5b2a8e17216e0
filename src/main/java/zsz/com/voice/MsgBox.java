/*
 * Returns an unshown alert dialog builder with a title and icon, whose body is a centered black
 * TextView on the alert drawable; the caller adds buttons and calls show().
 */
package zsz.com.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class MsgBox {
	public static AlertDialog.Builder showAlert(int title,String msg,int icon,Context context){
		// 创建标准对话框
		TextView tvMsg = new TextView(context);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setIcon(icon)
				.setTitle(title);
		tvMsg.setGravity(Gravity.CENTER);
		tvMsg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvMsg.setBackgroundResource(R.drawable.alert);
		// A size without a unit is in scaled pixels (sp).
		tvMsg.setTextSize(18);
		tvMsg.setTextColor(Color.BLACK);
		tvMsg.setText(msg);
		alertDialog.setView(tvMsg);
		return alertDialog;
	}
}
