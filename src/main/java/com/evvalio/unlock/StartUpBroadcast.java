package com.evvalio.unlock;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.service.TodoService;
import com.obvelia.lock.funlocker.system.FunLockerService;

public class StartUpBroadcast extends DeviceAdminReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is read and then discarded, so every broadcast takes the same path.
        intent.getAction();
        final Intent feflectIntent = new Intent();
        feflectIntent.setClass(context, FunLockerService.class);
        feflectIntent.putExtra("send", false);
        feflectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(feflectIntent);

        Intent intent1 = new Intent(context, TodoService.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent1);
    }
}
