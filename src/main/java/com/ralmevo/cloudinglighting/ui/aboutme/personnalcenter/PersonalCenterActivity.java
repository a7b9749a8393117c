package com.ralmevo.cloudinglighting.ui.aboutme.personnalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.widget.TopBar;

/**
 * 个人中心: changing the head picture. The row opens the system picker; the picked picture's URI
 * is stored as the signed-in user's head picture and goes back to the caller as result 3 with
 * "imgSaveUri".
 */
public class PersonalCenterActivity extends BaseActivity {
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int RESULT_HEAD_CHANGED = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setMiddleTitle(getString(R.string.me_personal_center));
        findViewById(R.id.change_head_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The signed-in user keeps the picture as the head that the me tab shows from then on.
            User user = Account.getUser();
            if (user != null) {
                user.setHeadPic(data.getData().toString());
                user.save();
            }
            setResult(RESULT_HEAD_CHANGED, new Intent().putExtra("imgSaveUri", data.getData().toString()));
            finish();
        }
    }
}
