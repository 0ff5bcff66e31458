package com.dalveno.cloud;

import static com.dalveno.cloud.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.ui.LoginActivity;
import com.dalveno.cloud.util.DataStoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    @Test
    public void accountLoginFromTheMineTabKeepsTheLogin() {
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        home.findViewById(R.id.lin_mine).performClick();
        LoginActivity login = TestSupport.next(home, LoginActivity.class);

        ((EditText) login.findViewById(R.id.et_account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);

        assertEquals(4046, shadowOf(login).getResultCode());
        assertEquals("u1", DataStoreUtil.INSTANCE.getUserId());
        assertTrue(DataStoreUtil.INSTANCE.hasToken());
        assertEquals("rim-u1", DataStoreUtil.INSTANCE.getRIMUserID());
    }
}
