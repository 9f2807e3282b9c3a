/*
 * Base activity that reports each resume and pause to the TeaAgent analytics agent, after the
 * platform's own lifecycle handling has run.
 */
package sky.feichezhanchang.jrtt;

import android.support.v7.app.AppCompatActivity;

import com.ss.android.common.applog.TeaAgent;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        TeaAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TeaAgent.onPause(this);
    }
}
