/*
 * Builds a non-cancelable real-name verification dialog from a layout looked up by name, with a
 * name field, an ID-card field, a close icon and a submit area. Submitting trims both inputs,
 * lowercases the card number, and rejects an empty name or a card that IDCardValidator refuses
 * before calling MKUsersManager.realNameVerify behind a loading indicator. On success it records
 * the verified state in UsLocalSaveHelper, dismisses and forwards to the listener's onSuccess. On
 * failure it only hides the indicator and toasts the message, leaving the dialog open for another
 * try. The close icon calls onCancel, dismissing first unless setNotAutoDismissDialog was called.
 */
package com.mk.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.ui.views.LoadingProgressDialog;
import com.mk.sdk.ui.views.MkCusFntEditView;

import org.json.JSONObject;

/**
 * 实名认证程序dialog
 */
public class RealNameDialog
{
    /**
     * Both callbacks are optional in effect, since the listener is null-checked before each call.
     */
    public interface IRealNameDialogOnClickListener
    {
        void onCancel();

        void onSuccess(String msg, JSONObject data);
    }

    /**
     * Alert levels compared with equals in getVerifyStatus: only LV_SHOW and LV_MANDATORY give
     * true, so LV_DISABLE, any other string and null give false.
     */
    public static String LV_DISABLE = "0";// 禁用
    public static String LV_SHOW = "1"; // 默认显示
    public static String LV_MANDATORY = "2";

    private Dialog realNameDialog;

    /**
     * Read when the close icon is tapped, so setNotAutoDismissDialog works whenever it is called
     * before that tap.
     */
    private boolean isAutoDismiss = true;

    public RealNameDialog(final Activity activity, final IRealNameDialogOnClickListener dialogOnClickListener)
    {
        realNameDialog = new Dialog(activity);

        int layoutId = MKResourceHelper.getResourcesByIdentifier(activity, MKResourceHelper.ResourceType.LAYOUT,
                "mk_p_realname_dialog_layout2");
        View view = activity.getLayoutInflater().inflate(layoutId, null);

        final MkCusFntEditView nameEditText = (MkCusFntEditView) view
                .findViewById(MKResourceHelper.getResourcesByIdentifier(activity, MKResourceHelper.ResourceType.ID,
                        "mk_real_name_n_et"));
        final MkCusFntEditView cardEditText = (MkCusFntEditView) view
                .findViewById(MKResourceHelper.getResourcesByIdentifier(activity, MKResourceHelper.ResourceType.ID,
                        "mk_real_name_cd_et"));

        ImageView closeImageView = view.findViewById(MKResourceHelper
                .getResourcesByIdentifier(activity, MKResourceHelper.ResourceType.ID, "mk_close_iv"));
        LinearLayout layout = view.findViewById(MKResourceHelper
                .getResourcesByIdentifier(activity, MKResourceHelper.ResourceType.ID, "mk_real_name_auth_ly"));

        // Must precede setContentView, since Android rejects window feature requests once content
        // has been added.
        realNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        realNameDialog.setCanceledOnTouchOutside(false);
        // With both outside touches and the back key blocked, this class closes the dialog only
        // from the close icon, a successful verification or an outside call to dismiss().
        realNameDialog.setCancelable(false);
        realNameDialog.setContentView(view);
        realNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isAutoDismiss)
                    dismiss();

                if (dialogOnClickListener != null)
                {
                    dialogOnClickListener.onCancel();
                }

            }
        });

        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name = nameEditText.getText().toString().trim();
                // Lowercasing means a final 'X' check character reaches both the validator and the
                // server as 'x'.
                String card = cardEditText.getText().toString().trim().toLowerCase();

                if (TextUtils.isEmpty(name))
                {
                    showTip(activity, "真实姓名不能为空！");
                    return;
                }

                if (!IDCardValidator.IDCardValidate(card))
                {
                    showTip(activity, "请填写有效的身份证号码！");
                    return;
                }
                // Reached only for a non-empty name and a card the validator accepts, so no
                // request is sent for input that fails either check.
                realNameVerify(activity, name, card, dialogOnClickListener);
            }
        });
    }

    private void showTip(Activity activity, String text)
    {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void dismiss()
    {
        try
        {
            // The isShowing check makes repeated calls, or calls on a dialog never shown, do
            // nothing, and any exception is only printed.
            if (realNameDialog != null && realNameDialog.isShowing())
            {
                realNameDialog.dismiss();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void show()
    {
        // Showing an already visible dialog is skipped, so repeated calls are harmless.
        if (realNameDialog != null && !realNameDialog.isShowing())
        {
            realNameDialog.show();
        }
    }

    /**
     * Uses the shared LoadingProgressDialog singleton, so hideLoadingView hides whatever indicator
     * that instance currently shows.
     */
    public void showLoadingView(Context context)
    {
        LoadingProgressDialog.getInstance().showProgressDialog(context);
    }

    public void hideLoadingView()
    {
        LoadingProgressDialog.getInstance().disProgressDialog();
    }

    /**
     * Example: "1" and "2" return true, "0" returns false, and null returns false because equals
     * is called on the constant.
     */
    public static boolean getVerifyStatus(String alert)
    {
        if (LV_SHOW.equals(alert) || LV_MANDATORY.equals(alert))
            return true;
        else
            return false;
    }

    public void setNotAutoDismissDialog()
    {
        isAutoDismiss = false;
    }

    private void realNameVerify(final Context context, String name, String card,
            final IRealNameDialogOnClickListener realNameDialogOnClickListener)
    {
        showLoadingView(context);
        MKUsersManager.realNameVerify(context, name, card, new MKCallback.IMKRealNameVerifyCallback()
        {
            @Override
            public void verifySuccess(String msg, JSONObject data)
            {
                hideLoadingView();
                // The verified state is saved before dismissing and notifying, so onSuccess
                // already sees it stored.
                UsLocalSaveHelper.getInstance().setRealNameState(true);

                dismiss();
                if (realNameDialogOnClickListener != null)
                    realNameDialogOnClickListener.onSuccess(msg, data);
            }

            @Override
            public void managerFail(String msg)
            {
                hideLoadingView();
                // The dialog is not dismissed here, so the user can correct the input and submit
                // again.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
