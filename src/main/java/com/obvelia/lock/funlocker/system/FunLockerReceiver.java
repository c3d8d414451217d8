package com.obvelia.lock.funlocker.system;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.service.TodoService;
import com.obvelia.lock.system.broadcast.LockerReceiver;

public class FunLockerReceiver extends LockerReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (Config.__DEBUG_3_5_8__)
            Log.e("LockerReceiver", "" + intent.getAction());
        intent.getAction();
        Intent service1 = new Intent(context, TodoService.class);
        service1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(service1);
    }
}
