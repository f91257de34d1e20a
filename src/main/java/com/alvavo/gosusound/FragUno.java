/*
 * Shows a grid of sound buttons: a tap plays or stops that button's bundled sound, and a long
 * press opens an options dialog that can share the sound or copy it into the Ringtones or
 * Notifications folder. onCreateView builds the dialog, finds the buttons and creates one
 * MediaPlayer per button, then wires the tap handlers (botonclick) and the long-press handlers
 * (longClick). Each tap handler calls player() before starting, so a sound that is already playing
 * is stopped first. Finished or stopped players are released and replaced in their fields. The
 * long-press path goes through dialog(), which pauses the sound, shows the shared dialog, asks for
 * storage permission and binds the dialog's three buttons to saveas with the pressed button's
 * resource and label. The host activity must be MainActivity, because the code casts to it to call
 * showAd and dismisAd.
 */
package com.alvavo.gosusound;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every handler and helper in this fragment calls getActivity() when it runs, for players, toasts,
 * preferences and the content resolver.
 */
public class FragUno extends Fragment{
    /**
     * One player per sound button. A field is swapped for a new instance whenever its sound
     * finishes or is stopped, so the handlers read the field at the moment they run instead of
     * keeping their own reference.
     */
    private MediaPlayer media1, media2;
    /**
     * media24 is built from R.raw.sonido5, not from a resource with its own number. Every place
     * that recreates media24 uses that same id, and a change must be made in all of them:
     * onCreateView, the tap handler and player().
     */
    MediaPlayer media3, media8, media9, media7, media11, media10,
            media18, media17, media29, media19, media24, media26, media31,
            media30, media25, media15, media28, media13, media22, media32, media6,
            media21, media4, media20, media16, media12, media27, media23, media14;

    /**
     * The numbered buttons come from the fragment layout. compartir, guardar and notificacion are
     * looked up in the dialog's layout each time dialog() runs.
     */
    Button boton1, boton2, boton3, boton7, boton8, boton9, boton10, boton11,
            boton12, boton13, boton15, boton17, boton18, boton19, boton21, boton22,
            boton23, boton24, boton25, boton26, boton27, boton28, boton29, boton30,
            boton31, boton32, compartir, notificacion, guardar;
    /**
     * A single options dialog per view, shared by every long press. Its button listeners are
     * overwritten on each long press, so the dialog always acts on the most recently pressed
     * sound.
     */
    Dialog d;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_uno, container, false);
        // The dialog is created here, once per view, with the activity as its context, so a
        // recreated view gets a new dialog.
        d = new Dialog(getActivity());
        d.setContentView(R.layout.dialog);
        d.setTitle("Options");
        // This runs on every dismissal, including the ones made by the three option buttons and by
        // a denied permission. Together with the dismisAd call in dialog(), it brackets the time
        // the dialog is on screen.
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The cast throws ClassCastException if the fragment is hosted by any activity
                // other than MainActivity.
                MainActivity main = (MainActivity) getActivity();
                main.showAd();
            }
        });

        // All the button fields must be assigned before botonclick and longClick run, because
        // those methods call set...Listener on the fields right away.
        boton1 = (Button) view.findViewById(R.id.boton1);
        boton2 = (Button) view.findViewById(R.id.boton2);
        boton3 = (Button) view.findViewById(R.id.boton3);
        boton7 = (Button) view.findViewById(R.id.boton7);
        boton8 = (Button) view.findViewById(R.id.boton8);
        boton9 = (Button) view.findViewById(R.id.boton9);
        boton10 = (Button) view.findViewById(R.id.boton10);
        boton11 = (Button) view.findViewById(R.id.boton11);
        boton13 = (Button) view.findViewById(R.id.boton13);
        boton15 = (Button) view.findViewById(R.id.boton15);
        boton17 = (Button) view.findViewById(R.id.boton17);
        boton18 = (Button) view.findViewById(R.id.boton18);
        boton19 = (Button) view.findViewById(R.id.boton19);
        boton21 = (Button) view.findViewById(R.id.boton21);
        boton22 = (Button) view.findViewById(R.id.boton22);
        boton23 = (Button) view.findViewById(R.id.boton23);
        boton24 = (Button) view.findViewById(R.id.boton24);
        boton25 = (Button) view.findViewById(R.id.boton25);
        boton26 = (Button) view.findViewById(R.id.boton26);
        boton28 = (Button) view.findViewById(R.id.boton28);
        boton29 = (Button) view.findViewById(R.id.boton29);
        boton30 = (Button) view.findViewById(R.id.boton30);
        boton31 = (Button) view.findViewById(R.id.boton31);
        boton32 = (Button) view.findViewById(R.id.boton32);

        // MediaPlayer.create returns a player that is already prepared, so the first tap can call
        // start() without calling prepare().
        media1 = MediaPlayer.create(getActivity(), R.raw.sonido1);
        media2 = MediaPlayer.create(getActivity(), R.raw.sonido2);
        media3 = MediaPlayer.create(getActivity(), R.raw.sonido3);
        media7 = MediaPlayer.create(getActivity(), R.raw.sonido7);
        media8 = MediaPlayer.create(getActivity(), R.raw.sonido8);
        media9 = MediaPlayer.create(getActivity(), R.raw.sonido9);
        media10 = MediaPlayer.create(getActivity(), R.raw.sonido10);
        media11 = MediaPlayer.create(getActivity(), R.raw.sonido11);
        media13 = MediaPlayer.create(getActivity(), R.raw.sonido13);
        media15 = MediaPlayer.create(getActivity(), R.raw.sonido15);
        media17 = MediaPlayer.create(getActivity(), R.raw.sonido17);
        media18 = MediaPlayer.create(getActivity(), R.raw.sonido18);
        media19 = MediaPlayer.create(getActivity(), R.raw.sonido19);
        media21 = MediaPlayer.create(getActivity(), R.raw.sonido21);
        media22 = MediaPlayer.create(getActivity(), R.raw.sonido22);
        media23 = MediaPlayer.create(getActivity(), R.raw.sonido23);
        // media24 takes the sonido5 resource. Its tap handler, player() and its release all go
        // through the media24 field.
        media24 = MediaPlayer.create(getActivity(), R.raw.sonido5);
        media25 = MediaPlayer.create(getActivity(), R.raw.sonido25);
        media26 = MediaPlayer.create(getActivity(), R.raw.sonido26);
        media28 = MediaPlayer.create(getActivity(), R.raw.sonido28);
        media29 = MediaPlayer.create(getActivity(), R.raw.sonido29);
        media30 = MediaPlayer.create(getActivity(), R.raw.sonido30);
        media31 = MediaPlayer.create(getActivity(), R.raw.sonido31);
        media32 = MediaPlayer.create(getActivity(), R.raw.sonido32);



        // Tap handlers go on after the players exist, because the handlers call isPlaying on the
        // player fields.
        botonclick();

        // Long-press handlers pass the current player field to dialog() when the press happens,
        // not when they are registered.
        longClick();

        return view;
    }

    /**
     * Requests the permission under requestCode only when it is not yet granted. Both rationale
     * branches make the same request, so no explanation is shown first. If the permission is
     * already held, the only effect is a toast, and that toast appears on every long press.
     */
    private void askForPermission(String permission, Integer requestCode) {

        // ContextCompat does the check through the activity, so the answer covers the whole app
        // and not just this fragment.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {



            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {

                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);

            }
        } else {
            Toast.makeText(getActivity(), "Write external storage permission is already granted.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decides from the permission's current state, read again with checkSelfPermission for
     * permissions[0], instead of from grantResults. A denial dismisses the options dialog, which
     * also triggers the dismiss listener set in onCreateView.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ActivityCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();

        } else {
            // Dismissing here closes the options dialog, so none of its options can be used while
            // the permission is missing.
            d.dismiss();
            Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();

        }
    }


    // Each button toggles its sound; a finished or stopped player is recreated so it can play again.
    private void botonclick() {
        // Tap flow, the same for every button below. With media1 idle, the tap calls player() to
        // stop any other sound, starts media1 and attaches a completion listener. A second tap
        // while it plays takes the else branch. A sound paused from the long-press dialog counts
        // as not playing, so a tap resumes it from where it paused.
        boton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media1.isPlaying() == false) {
                    player();
                    media1.start();
                    // The listener is attached again on every start. It releases the player that
                    // finished, passed in as mp, and puts a fresh one in the field.
                    media1.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            // Replacing the field matters because calling isPlaying on a released
                            // player throws IllegalStateException. Without this, the next tap on
                            // the button would fail.
                            media1 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido1);
                        }
                    });
                } else {
                    // A stopped MediaPlayer needs prepare() before it can start again. Releasing
                    // it and creating a new prepared instance means the next tap plays from the
                    // beginning.
                    media1.pause();
                    media1.stop();
                    media1.release();
                    media1 = MediaPlayer.create(getActivity(), R.raw.sonido1);
                }
            }

        });

        boton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media2.isPlaying() == false) {
                    player();
                    media2.start();
                    media2.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media2 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido2);
                        }
                    });
                } else {
                    media2.pause();
                    media2.stop();
                    media2.release();
                    media2 = MediaPlayer.create(getActivity(), R.raw.sonido2);
                }
            }
        });

        boton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media3.isPlaying() == false) {
                    player();
                    media3.start();
                    media3.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media3 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido3);
                        }
                    });
                } else {
                    media3.pause();
                    media3.stop();
                    media3.release();
                    media3 = MediaPlayer.create(getActivity(), R.raw.sonido3);
                }
            }
        });

        boton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media7.isPlaying() == false) {
                    player();
                    media7.start();
                    media7.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media7 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido7);
                        }
                    });
                } else {
                    media7.pause();
                    media7.stop();
                    media7.release();
                    media7 = MediaPlayer.create(getActivity(), R.raw.sonido7);

                }
            }
        });

        boton8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media8.isPlaying() == false) {
                    player();
                    media8.start();
                    media8.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media8 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido8);
                        }
                    });
                } else {
                    media8.pause();
                    media8.stop();
                    media8.release();
                    media8 = MediaPlayer.create(getActivity(), R.raw.sonido8);

                }
            }
        });

        boton9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media9.isPlaying() == false) {
                    player();
                    media9.start();
                    media9.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media9 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido9);
                        }
                    });
                } else {
                    media9.pause();
                    media9.stop();
                    media9.release();
                    media9 = MediaPlayer.create(getActivity(), R.raw.sonido9);

                }
            }
        });

        boton10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media10.isPlaying() == false) {
                    player();
                    media10.start();
                    media10.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();

                            media10 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido10);
                        }
                    });

                } else {
                    media10.pause();
                    media10.stop();
                    media10.release();
                    media10 = MediaPlayer.create(getActivity(), R.raw.sonido10);

                }

            }
        });

        boton11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media11.isPlaying() == false) {
                    player();
                    media11.start();
                    media11.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media11 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido11);
                        }
                    });

                } else {
                    media11.pause();
                    media11.stop();
                    media11.release();
                    media11 = MediaPlayer.create(getActivity(), R.raw.sonido11);

                }

            }
        });

        boton13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media13.isPlaying() == false) {
                    player();
                    media13.start();
                    media13.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media13 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido13);

                        }
                    });
                } else {
                    media13.pause();
                    media13.stop();
                    media13.release();
                    media13 = MediaPlayer.create(getActivity(), R.raw.sonido13);

                }

            }
        });

        boton15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media15.isPlaying() == false) {
                    player();
                    media15.start();
                    media15.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media15 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido15);
                        }
                    });

                } else {
                    media15.pause();
                    media15.stop();
                    media15.release();
                    media15 = MediaPlayer.create(getActivity(), R.raw.sonido15);
                }

            }
        });

        boton17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media17.isPlaying() == false) {
                    player();
                    media17.start();
                    media17.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media17 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido17);
                        }
                    });
                } else {
                    media17.pause();
                    media17.stop();
                    media17.release();
                    media17 = MediaPlayer.create(getActivity(), R.raw.sonido17);

                }
            }
        });

        boton18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media18.isPlaying() == false) {
                    player();
                    media18.start();
                    media18.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media18 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido18);
                        }
                    });
                } else {
                    media18.pause();
                    media18.stop();
                    media18.release();
                    media18 = MediaPlayer.create(getActivity(), R.raw.sonido18);
                }
            }
        });

        boton19.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media19.isPlaying() == false) {
                    player();
                    media19.start();
                    media19.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media19 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido19);
                        }
                    });
                } else {
                    media19.pause();
                    media19.stop();
                    media19.release();
                    media19 = MediaPlayer.create(getActivity(), R.raw.sonido19);

                }
            }
        });

        boton21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media21.isPlaying() == false) {
                    player();
                    media21.start();
                    media21.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media21 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido21);
                        }
                    });
                } else {
                    media21.pause();
                    media21.stop();
                    media21.release();
                    media21 = MediaPlayer.create(getActivity(), R.raw.sonido21);
                }
            }
        });

        boton22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media22.isPlaying() == false) {
                    player();
                    media22.start();
                    media22.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media22 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido22);
                        }
                    });
                } else {
                    media22.pause();
                    media22.stop();
                    media22.release();
                    media22 = MediaPlayer.create(getActivity(), R.raw.sonido22);
                }
            }
        });

        boton23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media23.isPlaying() == false) {
                    player();
                    media23.start();
                    media23.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media23 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido23);
                        }
                    });
                } else {
                    media23.pause();
                    media23.stop();
                    media23.release();
                    media23 = MediaPlayer.create(getActivity(), R.raw.sonido23);

                }
            }
        });

        boton24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the other buttons, but the recreated player must keep using
                // R.raw.sonido5 to match onCreateView.
                if (media24.isPlaying() == false) {
                    player();
                    media24.start();
                    media24.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            // Recreated from sonido5, the same resource media24 started with.
                            media24 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido5);
                        }
                    });
                } else {
                    media24.pause();
                    media24.stop();
                    media24.release();
                    media24 = MediaPlayer.create(getActivity(), R.raw.sonido5);

                }
            }
        });

        boton25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media25.isPlaying() == false) {
                    player();
                    media25.start();
                    media25.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media25 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido25);
                        }
                    });
                } else {
                    media25.pause();
                    media25.stop();
                    media25.release();
                    media25 = MediaPlayer.create(getActivity(), R.raw.sonido25);

                }
            }
        });

        boton26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media26.isPlaying() == false) {
                    player();
                    media26.start();
                    media26.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            mp.release();
                            media26 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido26);
                        }
                    });
                } else {
                    media26.pause();
                    media26.stop();
                    media26.release();
                    media26 = MediaPlayer.create(getActivity(), R.raw.sonido26);

                }
            }
        });

        boton28.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media28.isPlaying() == false) {
                    player();
                    media28.start();
                    media28.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media28 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido28);
                        }
                    });
                } else {
                    media28.pause();
                    media28.stop();
                    media28.release();
                    media28 = MediaPlayer.create(getActivity(), R.raw.sonido28);

                }
            }
        });

        boton29.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media29.isPlaying() == false) {
                    player();
                    media29.start();
                    media29.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media29 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido29);
                        }
                    });
                } else {
                    media29.pause();
                    media29.stop();
                    media29.release();
                    media29 = MediaPlayer.create(getActivity(), R.raw.sonido29);

                }
            }
        });

        boton30.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media30.isPlaying() == false) {
                    player();
                    media30.start();
                    media30.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media30 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido30);
                        }
                    });
                } else {
                    media30.pause();
                    media30.stop();
                    media30.release();
                    media30 = MediaPlayer.create(getActivity(), R.raw.sonido30);

                }

            }
        });

        boton31.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media31.isPlaying() == false) {
                    player();
                    media31.start();
                    media31.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media31 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido31);
                        }
                    });
                } else {
                    media31.pause();
                    media31.stop();
                    media31.release();
                    media31 = MediaPlayer.create(getActivity(), R.raw.sonido31);
                }
            }
        });

        boton32.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (media32.isPlaying() == false) {
                    player();
                    media32.start();
                    media32.setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            media32 = MediaPlayer.create(getActivity(),
                                    R.raw.sonido32);
                        }
                    });
                } else {
                    media32.pause();
                    media32.stop();
                    media32.release();
                    media32 = MediaPlayer.create(getActivity(), R.raw.sonido32);
                }
            }
        });

    }

    // Stops the first sound found playing and recreates its player.
    private boolean player() {

        // Checks the players in field order and stops only the first one found playing. Because
        // every tap-start path calls player() first, at most one of these players is playing when
        // a new one starts. Example: media3 is playing and boton9 is tapped. media1 and media2 are
        // idle, media3 matches and is stopped and recreated, the chain ends, and boton9's handler
        // then starts media9.
        if (media1.isPlaying()) {
            media1.pause();
            media1.stop();
            media1.release();
            // Recreated for the same reason as in the tap handlers: a stopped player can't be
            // restarted without prepare(), and a released one can't be queried.
            media1 = MediaPlayer.create(getActivity(),
                    R.raw.sonido1);
        } else if (media2.isPlaying()) {

            media2.pause();
            media2.stop();
            media2.release();
            media2 = MediaPlayer.create(getActivity(),
                    R.raw.sonido2);
        } else if (media3.isPlaying()) {

            media3.pause();
            media3.stop();
            media3.release();
            media3 = MediaPlayer.create(getActivity(),
                    R.raw.sonido3);
        } else if (media7.isPlaying()) {

            media7.pause();
            media7.stop();
            media7.release();
            media7 = MediaPlayer.create(getActivity(),
                    R.raw.sonido7);
        } else if (media8.isPlaying()) {

            media8.pause();
            media8.stop();
            media8.release();
            media8 = MediaPlayer.create(getActivity(),
                    R.raw.sonido8);
        } else if (media9.isPlaying()) {

            media9.pause();
            media9.stop();
            media9.release();
            media9 = MediaPlayer.create(getActivity(),
                    R.raw.sonido9);
        } else if (media10.isPlaying()) {

            media10.pause();
            media10.stop();
            media10.release();
            media10 = MediaPlayer.create(getActivity(),
                    R.raw.sonido10);
        } else if (media11.isPlaying()) {

            media11.pause();
            media11.stop();
            media11.release();
            media11 = MediaPlayer.create(getActivity(),
                    R.raw.sonido11);
        } else if (media13.isPlaying()) {

            media13.pause();
            media13.stop();
            media13.release();
            media13 = MediaPlayer.create(getActivity(),
                    R.raw.sonido13);
        } else if (media15.isPlaying()) {

            media15.pause();
            media15.stop();
            media15.release();
            media15 = MediaPlayer.create(getActivity(),
                    R.raw.sonido15);
        } else if (media17.isPlaying()) {

            media17.pause();
            media17.stop();
            media17.release();
            media17 = MediaPlayer.create(getActivity(),
                    R.raw.sonido17);
        } else if (media18.isPlaying()) {

            media18.pause();
            media18.stop();
            media18.release();
            media18 = MediaPlayer.create(getActivity(),
                    R.raw.sonido18);
        } else if (media19.isPlaying()) {

            media19.pause();
            media19.stop();
            media19.release();
            media19 = MediaPlayer.create(getActivity(),
                    R.raw.sonido19);
        } else if (media21.isPlaying()) {

            media21.pause();
            media21.stop();
            media21.release();
            media21 = MediaPlayer.create(getActivity(),
                    R.raw.sonido21);
        } else if (media22.isPlaying()) {

            media22.pause();
            media22.stop();
            media22.release();
            media22 = MediaPlayer.create(getActivity(),
                    R.raw.sonido22);
        } else if (media23.isPlaying()) {

            media23.pause();
            media23.stop();
            media23.release();
            media23 = MediaPlayer.create(getActivity(),
                    R.raw.sonido23);
        } else if (media24.isPlaying()) {

            media24.pause();
            media24.stop();
            media24.release();
            // Must stay on sonido5 to match how media24 was first created.
            media24 = MediaPlayer.create(getActivity(),
                    R.raw.sonido5);
        } else if (media25.isPlaying()) {

            media25.pause();
            media25.stop();
            media25.release();
            media25 = MediaPlayer.create(getActivity(),
                    R.raw.sonido25);
        } else if (media26.isPlaying()) {

            media26.pause();
            media26.stop();
            media26.release();
            media26 = MediaPlayer.create(getActivity(),
                    R.raw.sonido26);
        } else if (media28.isPlaying()) {

            media28.pause();
            media28.stop();
            media28.release();
            media28 = MediaPlayer.create(getActivity(),
                    R.raw.sonido28);
        } else if (media29.isPlaying()) {

            media29.pause();
            media29.stop();
            media29.release();
            media29 = MediaPlayer.create(getActivity(),
                    R.raw.sonido29);
        } else if (media30.isPlaying()) {

            media30.pause();
            media30.stop();
            media30.release();
            media30 = MediaPlayer.create(getActivity(),
                    R.raw.sonido30);
        } else if (media31.isPlaying()) {

            media31.pause();
            media31.stop();
            media31.release();
            media31 = MediaPlayer.create(getActivity(),
                    R.raw.sonido31);
        } else if (media32.isPlaying()) {

            media32.pause();
            media32.stop();
            media32.release();
            media32 = MediaPlayer.create(getActivity(),
                    R.raw.sonido32);

        }
        // The result is always true, and every caller ignores it.
        return true;
    }

    /**
     * Attaches a long-press handler to each sound button. Each handler sends dialog() the button
     * (for its label), the button's raw resource id and its current player.
     */
    private void longClick() {
        boton1.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The player passed is whatever the field holds at the moment of the long press,
                // so a paused sound is the current instance. Returning true consumes the press,
                // so the click listener does not also run when the finger lifts.
                dialog(boton1, R.raw.sonido1, media1);
                return true;
            }
        });

        boton2.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton2, R.raw.sonido2, media2);
                return true;
            }
        });

        boton3.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton3, R.raw.sonido3, media3);
                return true;
            }
        });

        boton7.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton7, R.raw.sonido7, media7);
                return true;
            }
        });

        boton8.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton8, R.raw.sonido8, media8);
                return true;
            }
        });

        boton9.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton9, R.raw.sonido9, media9);
                return true;
            }
        });

        boton10.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton10, R.raw.sonido10, media10);
                return true;
            }
        });

        boton11.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton11, R.raw.sonido11, media11);
                return true;
            }
        });

        boton13.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton13, R.raw.sonido13, media13);
                return true;
            }
        });

        boton15.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton15, R.raw.sonido15, media15);
                return true;
            }
        });

        boton17.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton17, R.raw.sonido17, media17);
                return true;
            }
        });

        boton18.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton18, R.raw.sonido18, media18);
                return true;
            }
        });

        boton19.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton19, R.raw.sonido19, media19);
                return true;
            }
        });
        boton21.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton21, R.raw.sonido21, media21);
                return true;
            }
        });
        boton22.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton22, R.raw.sonido22, media22);
                return true;
            }
        });
        boton23.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton23, R.raw.sonido23, media23);
                return true;
            }
        });
        boton25.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton25, R.raw.sonido25, media25);
                return true;
            }
        });

        boton26.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton26, R.raw.sonido26, media26);
                return true;
            }
        });
        boton28.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton28, R.raw.sonido28, media28);
                return true;
            }
        });

        boton29.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton29, R.raw.sonido29, media29);
                return true;
            }
        });

        boton30.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton30, R.raw.sonido30, media30);
                return true;
            }
        });

        boton31.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton31, R.raw.sonido31, media31);
                return true;
            }
        });

        boton32.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(boton32, R.raw.sonido32, media32);
                return true;
            }
        });
    }



    /**
     * Only delegates. Playback is not stopped here, so a sound that is playing keeps going while
     * the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    // The players belong to the view: onCreateView makes a new set each time it runs.
    @Override
    public void onDestroyView() {
        // Each player is released once here. A later onCreateView assigns new players to every
        // field before it attaches listeners to the new buttons.
        super.onDestroyView();
        media1.release();
        media2.release();
        media3.release();
        media7.release();
        media8.release();
        media9.release();
        media10.release();
        media11.release();
        media13.release();
        media15.release();
        media17.release();
        media18.release();
        media19.release();
        media21.release();
        media22.release();
        media23.release();
        media24.release();
        media25.release();
        media26.release();
        media28.release();
        media29.release();
        media30.release();
        media31.release();
        media32.release();
    }

    /**
     * Nothing is added to the bundle, so which sound was playing is not kept across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the options dialog for one sound. res is the raw resource to copy, button provides the
     * label used for the file name, and media is the player to pause. The dialog's three buttons
     * are rebound on every call, so the last long-pressed sound is the one that gets shared or
     * saved.
     */
    void dialog(Button button, final int res, MediaPlayer media) {
        // dismisAd is called before the dialog appears. The dialog's dismiss listener calls showAd
        // when it closes.
        MainActivity main = (MainActivity) getActivity();
        main.dismisAd();
        // The notification option is the view with id R.id.delete in the dialog layout.
        notificacion = (Button) d.findViewById(R.id.delete);
        // Pausing leaves the same instance in the field, still paused. A later tap on the button
        // sees it as not playing, calls player() and resumes it.
        if (media.isPlaying()) {
            media.pause();
        }
        compartir = (Button) d.findViewById(R.id.button);

        // The dialog is shown before the permission request, so the system permission prompt
        // appears over the dialog.
        d.show();

        // Request code 1. If the user has not answered yet, the option buttons can still be
        // pressed, and saveas then reports failure through its return value.
        askForPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);


        guardar = (Button) d.findViewById(R.id.button2);


        // setOnClickListener replaces the listener from the previous long press, so the earlier
        // res and button are no longer used.
        compartir.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The dialog is dismissed first, and the dismiss listener runs even when the save
                // below fails.
                d.dismiss();
                // Builds the folder from the external storage directory plus "/banatmp/". The
                // trailing slash is needed because saveas appends the file name directly. If the
                // write fails, the handler returns before the counter changes and before anything
                // is shared.
                if (!saveas(res, button, Environment.getExternalStorageDirectory().getPath() + "/banatmp/")) {
                    return;
                }

                final Intent share = new Intent(android.content.Intent.ACTION_SEND);
                // The wildcard audio type lets the chooser list any app that accepts audio.
                share.setType("audio/*");

                SharedPreferences pref = getActivity()
                        .getSharedPreferences("gosukey", Context.MODE_PRIVATE);
                // Share counter in the "gosukey" preferences: it goes up by one per share, so
                // after the first share it holds 1.
                int veces = pref.getInt("veces", 0);

                // apply() writes the new count in the background. A later read of "veces" in the
                // same process already sees the new value.
                SharedPreferences.Editor editor = pref.edit();

                editor.putInt("veces", veces + 1);
                editor.apply();

                // This URI must name exactly the file saveas just wrote: the same folder plus
                // TitleToString(label) + "gosusound.ogg". For a label "Hola mundo" that is
                // ".../banatmp/Hola_mundogosusound.ogg". Changing the name in one place alone
                // breaks sharing.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath()
                        + "/banatmp/" + TitleToString(button.getText().toString()) + "gosusound.ogg"));
                // The chooser is started with request code 1.
                startActivityForResult(Intent.createChooser(share, "Share sound on..."), 1);
            }
        });

        // Copies the sound into the Ringtones folder. The code here only writes and registers the
        // file and does not select it as the device ringtone.
        guardar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {

                d.dismiss();
                // A fixed absolute path ending with a slash, as saveas needs. If the write fails,
                // the handler returns without the toast.
                if (!saveas(res, button, "/sdcard/Ringtones/")) {
                    return;
                }

                // The toast appears only after saveas returned true.
                Toast toast = Toast.makeText(getActivity()
                        .getApplicationContext(), "Save as Ringtone",
                        Toast.LENGTH_LONG);
                toast.show();

            }
        });

        // Copies the sound into the Notifications folder. It works like the ringtone option and
        // differs only in the folder and the toast text.
        notificacion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {


                d.dismiss();
                // If the write fails, the handler returns without showing the toast.
                if (!saveas(res, button, "/sdcard/Notifications/")) {
                    return;
                }

                Toast toast = Toast.makeText(getActivity()
                        .getApplicationContext(), "Save as Notification sound",
                        Toast.LENGTH_LONG);
                toast.show();

            }
        });

    }

    // Turns a button label into a file name part: whitespace to underscores, dots and commas removed.
    String TitleToString(String titulo) {
        // Example: "Hola, mundo. 2" becomes "Hola,_mundo._2" after the whitespace step, then
        // "Hola,_mundo_2" after the dots are removed, then "Hola_mundo_2" after the commas are
        // removed.
        return titulo.replaceAll("\\s+", "_").replaceAll("\\.", "").replaceAll(",", "");
    }

    /**
     * Copies a raw resource into path, naming the file after the button label, then registers it
     * with the media scanner and MediaStore. path must end with a separator, because the file name
     * is appended to it directly. Returns false, with nothing registered, when the file could not
     * be written.
     */
    public boolean saveas(int ressound, Button button, String path) {
        // leer sonido desde raw
        byte[] buffer = null;
        // Opens the raw resource through the activity's base context.
        InputStream fIn = getActivity().getBaseContext().getResources()
                .openRawResource(ressound);
        int size = 0;
        try {
            // The buffer is sized from available() and filled by a single read call. An
            // IOException here is ignored and the method goes on to the write.
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
        }

        // The name depends only on the label. Saving the same sound again, or a sound from another
        // button with the same label, into the same folder overwrites the earlier file.
        String filename = TitleToString(button.getText().toString()) + "gosusound.ogg";

        // Creates the target folder and any missing parents the first time something is saved
        // there.
        boolean exists = (new File(path)).exists();
        if (!exists) {
            new File(path).mkdirs();
        }

        // Output stream (almacenar en sdcard)
        FileOutputStream save;

        try {
            // Any failure to open or write the file returns false before the media scanner or
            // MediaStore steps, so nothing is registered for a failed save.
            save = new FileOutputStream(path + filename);

            save.write(buffer);
            save.flush();
            save.close();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        getActivity().sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path
                + filename)));
        File k = new File(path, filename); // path is a file location
        // Describes the file for a direct MediaStore insert, separate from the scanner broadcast
        // above.
        ContentValues values = new ContentValues();
        // DATA holds the absolute path of the file just written. TITLE is left empty.
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "");
        // The raw sounds are Ogg, as the file name says.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.Audio.Media.ARTIST, "Sample Artist");
        // IS_MUSIC false marks the file as not music.
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // getContentUriForPath picks the MediaStore audio table that matches the file's location.
        // The insert result is not checked, and each successful save inserts another row.
        getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()), values);

        // true means only that the file was written. It says nothing about whether the scan or the
        // MediaStore insert succeeded.
        return true;
    }
}
