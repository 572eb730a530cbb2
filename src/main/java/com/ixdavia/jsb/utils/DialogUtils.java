/*
 * Builds Android dialogs for the app: a storage-choice dialog for downloads, a scanning indicator
 * that cannot be cancelled, and a clear-all confirmation. The download dialog inflates a layout
 * and links two checkboxes so that choosing one clears the other. It then lets showOptions decide
 * which rows are visible or enabled, and one of the showData overloads fills those rows from the
 * DownloadSdCard list. Its OK button reports the chosen storage through
 * GalmevelApplication.updateDownloadSdCards, while the clear-all dialog leaves button handling to
 * the caller.
 */
package com.ixdavia.jsb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.downloadcenter.DownloadSdCard;

import java.util.List;

public class DialogUtils {
    
    
    
    /**
     * The layout depends on aboveHoneyComb and the list size. With the flag set, an empty list
     * shows only the warning text, one entry fills the phone row, and two or more fill both rows.
     * Without the flag, only the first entry is read and, if usable, shown in the SD row. When
     * isShow is false the dialog is built but not shown.
     */
    public static void getDownloadSettingDialog(final Context mCtx,boolean isShow,final List<DownloadSdCard> downloadSdCards){
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_downloadsetting, null);
        final Dialog mDialog = new Dialog(mCtx, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        final TextView nouseView = (TextView) view.findViewById(R.id.warning_text);
        final RelativeLayout phoneLayout = (RelativeLayout) view.findViewById(R.id.memory_phone);
        final TextView phoneUse = (TextView) view.findViewById(R.id.phone_useable);
        final TextView sdUse = (TextView) view.findViewById(R.id.sd_useable);
        final TextView phone = (TextView) view.findViewById(R.id.phone);
        final TextView sd = (TextView) view.findViewById(R.id.sd);
        final RelativeLayout sdLayout = (RelativeLayout) view.findViewById(R.id.memory_sd);
        final CheckBox phoneCheck = (CheckBox) view.findViewById(R.id.phone_checkbox);
        final CheckBox sdCheck = (CheckBox) view.findViewById(R.id.sd_checkbox);
        // The two listeners keep the boxes opposite. Checking phone calls
        // sdCheck.setChecked(false), whose listener sets phone to true; phone is already checked,
        // so no further change event fires and the chain stops.
        phoneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked ){
                    sdCheck.setChecked(false);
                }
                else{
                    sdCheck.setChecked(true);
                }
            }
        });
        sdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked ){
                    phoneCheck.setChecked(false);
                }
                else{
                    phoneCheck.setChecked(true);
                }
            }
        });
        if(GalmevelApplication.getInstance().aboveHoneyComb()){
            if(downloadSdCards.size() == 0){
                phoneLayout.setVisibility(View.GONE);
                sdLayout.setVisibility(View.GONE);
                nouseView.setVisibility(View.VISIBLE);
            }else {
                // showOptions returns true only when a single row is shown, which selects the
                // one-row showData; false means both rows are visible.
                if(showOptions(downloadSdCards, phoneLayout, sdLayout, phoneCheck,true)){
                    showData(downloadSdCards,phone,phoneUse,phoneCheck);
                }else {
                    showData(downloadSdCards,phone,sd,phoneUse,sdUse,phoneCheck,sdCheck);
                }
            }
           
        }else{
            // Relies on the list holding at least one entry, since get(0) is read without a size
            // check.
            if(downloadSdCards.get(0).ismSdCardIsUseable()){
                showOptions(downloadSdCards, phoneLayout, sdLayout, sdCheck,false);
                showData(downloadSdCards,sd,sdUse,sdCheck);
            }else{
                phoneLayout.setVisibility(View.GONE);
                sdLayout.setVisibility(View.GONE);
                nouseView.setVisibility(View.VISIBLE);
            }
        }
        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setText(mCtx.getString(R.string.ok));
        cancel.setText(mCtx.getString(R.string.cancel));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The names passed here are the same literals the two-row showData compares entry
               // names against.
               if(phoneCheck.isChecked()){
                   GalmevelApplication.getInstance().updateDownloadSdCards("手机存储", true);
               }
               if(sdCheck.isChecked()){
                   GalmevelApplication.getInstance().updateDownloadSdCards("SD卡", true);
               }
               mDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        if (isShow) {
            mDialog.show();
        }
    }
    
    /**
     * Fills one row from the first list entry whatever its name, so the caller decides which row's
     * widgets receive it.
     */
    private static void showData(List<DownloadSdCard> downloadSdCards,TextView phone,TextView phoneUse,CheckBox phoneCheck){
        phone.setText(downloadSdCards.get(0).getmSdCardPath());
        phoneUse.setText("剩余:" + downloadSdCards.get(0).getmSdCardUseablePace());
        phoneCheck.setChecked(downloadSdCards.get(0).ismDefaultCheck());
    }
    
    /**
     * An entry whose name matches the phone literal, ignoring case, fills the phone row; every
     * other entry fills the SD row, so with three entries the last non-matching one wins. Each
     * setChecked here fires the linked listeners, so a later call can flip a box set by an earlier
     * one.
     */
    private static void showData(List<DownloadSdCard> downloadSdCards,TextView phone,TextView sd,TextView phoneUse,TextView sdUse,CheckBox phoneCheck,CheckBox sdCheck){
        for (int i = 0; i < downloadSdCards.size(); i++) {
            if ("手机存储".equalsIgnoreCase(downloadSdCards.get(i).getmSdCardName())) {
                phone.setText(downloadSdCards.get(i).getmSdCardPath());
                phoneUse.setText("剩余:" + downloadSdCards.get(i).getmSdCardUseablePace());
                phoneCheck.setChecked(downloadSdCards.get(i).ismDefaultCheck());
            } else {
                sd.setText(downloadSdCards.get(i).getmSdCardPath());
                sdUse.setText("剩余:" + downloadSdCards.get(i).getmSdCardUseablePace());
                sdCheck.setChecked(downloadSdCards.get(i).ismDefaultCheck());
            }
        }
    }
    
    /**
     * Returns true unless isHoneyComb is set and the list size is not one. With the flag and two
     * entries, the phone row is enabled, the SD row is shown, and the result is false. With one
     * entry, the phone row is disabled and the SD row hidden. Without the flag, the phone row is
     * hidden and the SD layout and given box are disabled.
     */
    private static boolean showOptions(List<DownloadSdCard> downloadSdCards,RelativeLayout phoneLayout,RelativeLayout sdLayout,CheckBox phoneBox,boolean isHoneyComb){
        boolean result = true;
        if(isHoneyComb){
            if(1 == downloadSdCards.size()){
                phoneLayout.setEnabled(false);
                phoneBox.setEnabled(false);
                sdLayout.setVisibility(View.GONE);
            } else{
                phoneBox.setEnabled(true);
                phoneLayout.setEnabled(true);
                sdLayout.setVisibility(View.VISIBLE);
                result = false;
            }
        }else{
            phoneLayout.setVisibility(View.GONE);
            sdLayout.setEnabled(false);
            phoneBox.setEnabled(false);
        }
        return result;
    }
    
    /**
     * Shows the dialog at once and returns it so the caller can dismiss it later.
     */
    public static Dialog getScanningDialog(Context mCtx){
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_scanning, null);
        final Dialog mDialog = new Dialog(mCtx, R.style.ScanningDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.show();
        return mDialog;
    }

    /**
     * Nothing here dismisses the dialog, so the supplied listeners must close the returned dialog
     * themselves.
     */
    public static Dialog getDeleteAllDialog(Context mCtx,boolean isShow,boolean isCancel,View.OnClickListener okListener,View.OnClickListener cancelListener){
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_clear, null);
        final Dialog mDialog = new Dialog(mCtx, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(isCancel);
        TextView message = (TextView) view.findViewById(R.id.message);
        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setText(mCtx.getString(R.string.clear_all));
        cancel.setText(mCtx.getString(R.string.cancel));
        message.setText(mCtx.getString(R.string.areyousureclear));
        ok.setOnClickListener(okListener);
        cancel.setOnClickListener(cancelListener);
        if (isShow) {
            mDialog.show();
        }
        return mDialog;
    }
    
    /**
     * Shows a dialog built earlier with isShow false; a null argument is ignored.
     */
    public static void setShow(Dialog mDialog){
        if(mDialog!= null){
            mDialog.show();
        }
    }
}
