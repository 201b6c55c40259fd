package com.galdenix.careline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class IncomingSms extends BroadcastReceiver {

    // Get the object of SmsManager
    final SmsManager sms = SmsManager.getDefault();

    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        Bundle bundle = null;

        try {

            if (intent.getExtras() != null) {
                bundle = intent.getExtras();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            if (bundle != null) {

                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                String strMsgBody = "";

                for (int i = 0; i < pdusObj.length; i++) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    currentMessage.getDisplayOriginatingAddress();

                    String message = currentMessage.getDisplayMessageBody();


                    strMsgBody += message;
                }
                // The OTP is the eighth word of the message body, joined from all its parts
                String[] msg_spilt = strMsgBody.split(" ");
                String otp = msg_spilt[7];

                // Pass the OTP on to listeners inside the app

                Intent in = new Intent("otp");   //action
                in.putExtra("message", otp);

                LocalBroadcastManager.getInstance(context).sendBroadcast(in);

            }

        } catch (Exception e) {

        }
    }
}
