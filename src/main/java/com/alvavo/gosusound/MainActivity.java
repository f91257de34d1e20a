package com.alvavo.gosusound;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Hosts fragment frag_uno, which calls showAd and dismisAd here and receives the permission
 * answers forwarded below.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    // The ad strip is a stand-in for an ad banner; FragUno hides it while its dialog is open.
    public void showAd() {
        findViewById(R.id.ad).setVisibility(View.VISIBLE);
    }

    public void dismisAd() {
        // GONE rather than INVISIBLE, so the strip gives up its layout space while hidden.
        findViewById(R.id.ad).setVisibility(View.GONE);
    }

    // FragUno asks through ActivityCompat with the activity, so the answer arrives here.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The layout must hold a fragment with id frag_uno; findFragmentById returns null
        // otherwise and this call throws.
        getSupportFragmentManager().findFragmentById(R.id.frag_uno)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
