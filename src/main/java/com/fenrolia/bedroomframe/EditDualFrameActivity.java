/*
 * Runs the two-photo frame editor. A frame image loaded by Glide sits over two photo views, and a
 * row of tool buttons opens slide-in panels for frames, effects, brightness and contrast, stickers
 * and text, plus flip and gallery actions. The selectedPhoto field, set by selectPhotoOne or
 * selectPhotoTwo, decides which slot's bitmaps, seek-bar values and pending flag each tool reads
 * and writes. A picked image comes back through onActivityResult, and loadPhoto turns it into that
 * slot's original and preview bitmaps and hides the slot's placeholder views. On Next, saveFrame
 * draws the canvas into one bitmap, SaveImageTask stores it in the application object, and after
 * an interstitial callback EditFrameActivity opens.
 */
package com.fenrolia.bedroomframe;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenrolia.bedroomframe.FilterEffects.FilterType;
import com.fenrolia.bedroomphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sangcomz.fishbun.BaseActivity;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import g2.FilterUtils;
import g2.SpacingItemDecoration;
import g2.TextEditorFragment;

import i2.ImageSticker;

import j2.TextSticker;

import k2.ImagePicker;
import k2.ImageTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class EditDualFrameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance of this class. The end of onCreate sets it
     * to "dual".
     */
    public static String category;
    /**
     * The text sticker that the text tools act on, held statically. loadTextForEdit, updateText
     * and removeSticker read it, addText replaces it, and leaving the screen through onBackPressed
     * sets it to null.
     */
    public static TextSticker currentSticker;
    private ArrayList<FrameModel> frameModels;
    FrameAdapter frameAdapter;
    private ImageView effectIcon;
    private HorizontalScrollView effectsScroll;
    private ImageView frameIcon;
    private String frameUrl;
    private LinearLayout stickerBottomView;
    private ImageView brightnessIcon;
    private SeekBar brightnessSeekBar;
    private SeekBar contrastSeekBar;
    /**
     * Seek-bar positions kept per slot: 1 for the first photo, 2 for the second. The seek-bar
     * listeners write them, and selecting a slot or opening the adjust panel puts them back on the
     * bars, so each photo keeps its own settings.
     */
    int brightness1;
    int brightness2;
    int contrast1;
    int contrast2;
    private String imagePath;
    private ImageView galleryIcon;
    /**
     * Stays true while the slot still needs its first pick. selectPhotoOne opens the gallery only
     * while this is true, and showBitmap clears it once a photo loads. onActivityResult sets it
     * back to true when the picker returns without a result and the slot still has no bitmap. The
     * frame strip also reads it to decide whether placeholders return after a frame change.
     */
    boolean firstPhotoPending = true;
    boolean secondPhotoPending = true;
    private LinearLayout effectLayout;
    private LinearLayout textLayout;
    private ArrayList<View> stickerViews;
    private LinearLayout stickerLayout;
    private LinearLayout brightnessLayout;
    private LinearLayout flipLayout;
    private LinearLayout frameLayout;
    private LinearLayout galleryLayout;
    private ImageView flipIcon;
    /**
     * Unfiltered source for effects and contrast on slot 1. The flip tool replaces it with the
     * mirrored image, so later filters start from the flipped picture.
     */
    private Bitmap originalBitmap1;
    private Bitmap originalBitmap2;
    /**
     * Points to the same bitmap as originalBitmap1 when a photo loads. The effect_none button
     * shows it again to undo an effect.
     */
    private Bitmap previewBitmap1;
    private Bitmap previewBitmap2;
    private TextView frameLabel;
    private TextView galleryLabel;
    private TextView flipLabel;
    private TextView brightnessLabel;
    private TextView stickerLabel;
    private TextView textLabel;
    private TextView effectLabel;
    ImageView photoImage1;
    ImageView photoImage2;
    ImageView topLeftAdImage1;
    ImageView topLeftAdImage2;
    ImageView topAdImage1;
    ImageView topAdImage2;
    ImageView bottomLeftAdImage1;
    ImageView bottomLeftAdImage2;
    ImageView leftAdImage1;
    ImageView leftAdImage2;
    ImageView rightAdImage1;
    ImageView rightAdImage2;
    ImageView topRightAdImage1;
    ImageView topRightAdImage2;
    private ImageView frameImage;
    private ImageSticker activeSticker;
    private RelativeLayout adjustLayout;
    private RelativeLayout canvasLayout;
    private RecyclerView frameRecycler;
    /**
     * Starts at -1, meaning no slot has been chosen. Most branches test only for 1, so any other
     * value, -1 included, acts on slot 2.
     */
    private int selectedPhoto = -1;
    private ImageView stickerIcon;
    private ImageView textIcon;
    /**
     * The default "c" is overwritten in onCreate by the "dir" intent extra. The onCreate Glide
     * callback switches on it to pick the placeholder pair.
     */
    private String frameDir = "c";
    /**
     * The last bitmap Glide delivered in loadPhoto. The photo view shows this bitmap, while the
     * stored originals come from copyBitmap.
     */
    private Bitmap sourceBitmap;
    /**
     * Text settings copied from the current sticker by setTextProperties and handed out by the
     * getters below.
     */
    int textColor;
    int backTextColor;
    String textValue;
    Typeface typeface;
    /**
     * Created fresh by each buttonClicked call and dismissed one second later by dismissDialog.
     */
    ProgressDialog progressDialog;

    ProgressBar progressBar;

    /**
     * Copies the current sticker's colours, typeface and text into the fields the getters return,
     * then opens the text editor in edit mode. It does nothing when no text sticker is current.
     */
    public void loadTextForEdit() {
        if (currentSticker != null) {
            setTextProperties(
                    currentSticker.getTextColor(),
                    currentSticker.getBackTextColor(),
                    currentSticker.getTypeFace(),
                    currentSticker.getText()
            );
            showTextEditor(true);
        }
    }

    /**
     * Writes new settings into the current text sticker. A null typeface keeps the old one. The
     * text is replaced only when textColor is non-zero. For example, updateText(0, bg, null, "Hi")
     * sets the text colour to 0 and changes the background, but leaves the text and typeface as
     * they were.
     */
    public void updateText(int textColor, int backgroundTextColor, Typeface typeface, String text) {
        if (currentSticker != null) {
            currentSticker.setTextColor(textColor);
            if (typeface != null) {
                currentSticker.setTypefaceN(typeface);
            }
            currentSticker.setBackTextColor(backgroundTextColor);
            if (textColor != 0) {
                currentSticker.setText(text);
            }
        }
    }

    /**
     * Builds a new text sticker and puts it on the canvas above the existing views. The previous
     * current sticker is unselected first, and the new one becomes current.
     */
    public void addText(int textColor, int backgroundTextColor, Typeface typeface, String text) {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText(text);
        if (typeface != null) {
            textSticker.setTypefaceN(typeface);
        }
        if (backgroundTextColor != 0) {
            textSticker.setBackTextColor(backgroundTextColor);
        }
        // A colour of 0 is replaced by opaque white. A background colour of 0 leaves the sticker's
        // default.
        if (textColor == 0) {
            textColor = Color.WHITE;
        }
        textSticker.setTextColor(textColor);
        // Runs before currentSticker is reassigned, so the sticker that loses selection is the old
        // one and not the new one.
        unselectSticker();
        // The sticker is its own touch listener, so dragging and selection are handled inside the
        // sticker view.
        textSticker.setOnTouchListener(textSticker);
        this.canvasLayout.addView(textSticker);
        currentSticker = textSticker;
    }

    /**
     * Filters the given source bitmap with a GPUImage filter whose strength is the value, and
     * shows the result in the selected slot's view. The source is never changed, so values do not
     * build up. For example, contrast 30 and then 10 shows the original filtered at 10, not a
     * stack of both. A null source, as in a slot with no photo yet, only shows a toast.
     */
    public void applyAdjustment(FilterType filterType, float value, Bitmap sourceBitmap) {
        if (sourceBitmap != null) {
            // Each call builds a new GPUImage, and getBitmapWithFilterApplied returns a new bitmap
            // on every seek-bar step.
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(sourceBitmap);
            gpuImage.setFilter(FilterEffects.createAdjustedFilter(this, filterType, value));
            setPreviewBitmap(gpuImage.getBitmapWithFilterApplied());
        } else {
            Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks slot 1's original when selectedPhoto is 1 and slot 2's otherwise. It applies the named
     * filter and returns right after showing the result. If the chosen slot has no bitmap, both
     * branches fall through to the toast.
     */
    public void applyEffect(FilterType filterType) {
        // When slot 1 is selected but empty, the inner test fails and the else-if for slot 2 is
        // skipped, so control reaches the toast below.
        if (this.selectedPhoto == 1) {
            if (this.originalBitmap1 != null) {
                GPUImage gpuImage = new GPUImage(this);
                gpuImage.setImage(this.originalBitmap1);
                gpuImage.setFilter(FilterEffects.createFilter(this, filterType));
                setPreviewBitmap(gpuImage.getBitmapWithFilterApplied());
                return;
            }
        } else if (this.originalBitmap2 != null) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(this.originalBitmap2);
            gpuImage.setFilter(FilterEffects.createFilter(this, filterType));
            setPreviewBitmap(gpuImage.getBitmapWithFilterApplied());
            return;
        }
        Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes slot 1 the target of every tool. If its photo is loaded, the seek bars move to that
     * slot's saved brightness and contrast.
     */
    public void selectPhotoOne() {
        this.selectedPhoto = 1;
        // Ends edit mode on any image sticker, so a sticker's handles do not stay active while a
        // photo is being chosen.
        clearEditState();
        if (this.originalBitmap1 != null) {
            this.brightnessSeekBar.setProgress(this.brightness1);
            this.contrastSeekBar.setProgress(this.contrast1);
        }
        // Only the first tap on an empty slot closes every panel and opens the gallery. Clearing
        // the flag means later taps just select the slot, unless a cancelled pick sets the flag
        // back.
        if (this.firstPhotoPending) {
            hidePanel(this.frameRecycler);
            hidePanel(this.effectsScroll);
            hidePanel(this.stickerBottomView);
            hidePanel(this.adjustLayout);
            resetToolIcons(null);
            openGallery();
            this.firstPhotoPending = false;
        }
    }

    /**
     * The slot 2 twin of selectPhotoOne, using brightness2, contrast2, originalBitmap2 and
     * secondPhotoPending.
     */
    public void selectPhotoTwo() {
        this.selectedPhoto = 2;
        clearEditState();
        if (this.originalBitmap2 != null) {
            this.brightnessSeekBar.setProgress(this.brightness2);
            this.contrastSeekBar.setProgress(this.contrast2);
        }
        if (this.secondPhotoPending) {
            hidePanel(this.frameRecycler);
            hidePanel(this.effectsScroll);
            hidePanel(this.stickerBottomView);
            hidePanel(this.adjustLayout);
            resetToolIcons(null);
            openGallery();
            this.secondPhotoPending = false;
        }
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getBackTextColor() {
        return this.backTextColor;
    }

    public String getText() {
        return this.textValue;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * Handles a tap on an effect button. It needs a selected slot and at least one loaded photo.
     * It shows a progress dialog, runs the filter that matches the tapped view's id, and closes
     * the dialog one second later.
     */
    public void buttonClicked(View view) {
        // The check passes if either slot has a photo. If the selected slot is the empty one,
        // applyEffect then shows its own toast.
        if ((this.selectedPhoto == 1 || this.selectedPhoto == 2) && (this.originalBitmap1 != null || this.originalBitmap2 != null)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Applying Effect");
            progressDialog.show();
            // "None" puts back the bitmap kept when the photo loaded, which drops the effect shown
            // now.
            if (view.getId() == R.id.effect_none) {
                Bitmap bitmap;
                if (this.selectedPhoto == 1) {
                    bitmap = this.previewBitmap1;
                } else {
                    bitmap = this.previewBitmap2;
                }
                setPreviewBitmap(bitmap);
            } else if (view.getId() == R.id.e_amatorka) {
                applyEffect(FilterType.LOOKUP_AMATORKA);
            } else if (view.getId() == R.id.e_colorbalance) {
                applyEffect(FilterType.COLOR_BALANCE);
            } else if (view.getId() == R.id.e_contrast) {
                applyEffect(FilterType.CONTRAST);
            } else if (view.getId() == R.id.e_emboss) {
                applyEffect(FilterType.EMBOSS);
            } else if (view.getId() == R.id.e_exposure) {
                applyEffect(FilterType.EXPOSURE);
            } else if (view.getId() == R.id.e_falsecolor) {
                applyEffect(FilterType.FALSE_COLOR);
            } else if (view.getId() == R.id.e_gamma) {
                applyEffect(FilterType.GAMMA);
            } else if (view.getId() == R.id.e_haze) {
                applyEffect(FilterType.HAZE);
            } else if (view.getId() == R.id.e_hightlightshadow) {
                // Ids and filter types do not always share names. e_hightlightshadow maps to
                // LEVELS_FILTER_MIN and e_vintage maps to VIGNETTE, so change this table by filter
                // type, not by id.
                applyEffect(FilterType.LEVELS_FILTER_MIN);
            } else if (view.getId() == R.id.e_hue) {
                applyEffect(FilterType.HUE);
            } else if (view.getId() == R.id.e_kuwahra) {
                applyEffect(FilterType.KUWAHARA);
            } else if (view.getId() == R.id.e_monochrome) {
                applyEffect(FilterType.MONOCHROME);
            } else if (view.getId() == R.id.e_posterize) {
                applyEffect(FilterType.POSTERIZE);
            } else if (view.getId() == R.id.e_saturation) {
                applyEffect(FilterType.SATURATION);
            } else if (view.getId() == R.id.e_sepia) {
                applyEffect(FilterType.SEPIA);
            } else if (view.getId() == R.id.e_sharpness) {
                applyEffect(FilterType.SHARPEN);
            } else if (view.getId() == R.id.e_tonecurve) {
                applyEffect(FilterType.TONE_CURVE);
            } else if (view.getId() == R.id.e_vintage) {
                applyEffect(FilterType.VIGNETTE);
            }
            // The delay is fixed at 1000 ms and does not track when the filter finishes. The
            // dialog stays up a full second even when the effect has already appeared.
            new Handler().postDelayed(() -> dismissDialog(), 1000L);
        } else {
            Toast.makeText(getApplicationContext(), "Set image first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the frames node once, ordered by key, and fills the frame strip. onCancelled does
     * nothing, so on failure the strip never gets an adapter.
     */
    public void loadFrames() {
        FirebaseDatabase.getInstance().getReference().child(ImagePicker.frames_PATH).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A new list is made on every delivery, and setupFrameAdapter then builds a new
                // adapter around it.
                frameModels = new ArrayList<>();
                List<FrameModel> snapshotFrames = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    snapshotFrames.add(snapshot.getValue(FrameModel.class));
                }
                // Frames are added when any arrive. With no entry the adapter is built on an
                // empty list. The list is shown in reverse of the snapshot order.
                if (snapshotFrames.size() > 0) {
                    // For example, children stored under keys a, b and c appear in the strip as c,
                    // b, a.
                    reverseList(snapshotFrames);
                    frameModels.addAll(snapshotFrames);
                }
                setupFrameAdapter();
            }
        });
    }

    /**
     * Handles the seven tool buttons. Each case opens or toggles its own panel, hides the other
     * panels, and updates the icon highlight.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Runs before every tool, so an image sticker always leaves edit mode when the toolbar is
        // used.
        clearEditState();

        switch (view.getId()) {
            // The adjust panel uses slot 1's values only when slot 1 is selected and loaded. Every
            // other case uses slot 2 when slot 2 has a photo, and otherwise shows a toast.
            case R.id.llbrightness:
                if (this.selectedPhoto == 1 && this.originalBitmap1 != null) {
                    this.brightnessSeekBar.setProgress(this.brightness1);
                    this.contrastSeekBar.setProgress(this.contrast1);
                    // The panel toggles, so a second tap on the adjust button slides the panel out
                    // again.
                    toggleOptionPanel(this.adjustLayout, this.brightnessLayout);
                    resetToolIcons(this.adjustLayout);
                } else if (this.originalBitmap2 == null) {
                    Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                } else {
                    this.brightnessSeekBar.setProgress(this.brightness2);
                    this.contrastSeekBar.setProgress(this.contrast2);
                    toggleOptionPanel(this.adjustLayout, this.brightnessLayout);
                    resetToolIcons(this.adjustLayout);
                }
                hidePanel(this.frameRecycler);
                hidePanel(this.stickerBottomView);
                hidePanel(this.effectsScroll);
                return;
            // The effects, frame and sticker cases follow one pattern: highlight the tool, hide
            // the other three panels, then toggle their own panel.
            case R.id.llfilter:
                resetToolIcons(this.effectLayout);
                hidePanel(this.frameRecycler);
                hidePanel(this.stickerBottomView);
                hidePanel(this.adjustLayout);
                toggleOptionPanel(this.effectsScroll, this.effectLayout);
                return;
            case R.id.llframe:
                resetToolIcons(this.frameLayout);
                hidePanel(this.effectsScroll);
                hidePanel(this.stickerBottomView);
                hidePanel(this.adjustLayout);
                toggleOptionPanel(this.frameRecycler, this.frameLayout);
                return;
            case R.id.llgallery:
                resetToolIcons(this.galleryLayout);
                hidePanel(this.frameRecycler);
                hidePanel(this.stickerBottomView);
                hidePanel(this.effectsScroll);
                hidePanel(this.adjustLayout);
                openGallery();
                return;
            // Mirrors the selected photo from left to right, which is flipBitmap direction 2. An
            // empty selected slot only shows a toast and changes no panels or icons.
            case R.id.llflip:
                Bitmap bitmap2;
                if (this.selectedPhoto == 1 && this.originalBitmap1 != null) {
                    // Reads the bitmap the view shows now, so any effect or contrast result on
                    // screen is flipped along with the photo. The cast holds because this class
                    // fills photo views only through setImageBitmap.
                    bitmap2 = ((BitmapDrawable) photoImage1.getDrawable()).getBitmap();
                    this.photoImage1.setImageBitmap(flipBitmap(bitmap2, 2));
                    // The flipped bitmap becomes the new original, so later effects and contrast
                    // start from the mirrored image.
                    this.originalBitmap1 = ((BitmapDrawable) this.photoImage1.getDrawable()).getBitmap();
                } else if (this.originalBitmap2 == null) {
                    Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    bitmap2 = ((BitmapDrawable) this.photoImage2.getDrawable()).getBitmap();
                    this.photoImage2.setImageBitmap(flipBitmap(bitmap2, 2));
                    this.originalBitmap2 = ((BitmapDrawable) this.photoImage2.getDrawable()).getBitmap();
                }
                hidePanel(this.effectsScroll);
                hidePanel(this.stickerBottomView);
                hidePanel(this.adjustLayout);
                hidePanel(this.frameRecycler);
                resetToolIcons(this.flipLayout);
                return;
            case R.id.llsticker:
                resetToolIcons(this.stickerLayout);
                hidePanel(this.frameRecycler);
                hidePanel(this.effectsScroll);
                hidePanel(this.adjustLayout);
                toggleOptionPanel(this.stickerBottomView, this.stickerLayout);
                return;
            case R.id.lltext:
                resetToolIcons(this.textLayout);
                hidePanel(this.frameRecycler);
                hidePanel(this.stickerBottomView);
                hidePanel(this.adjustLayout);
                hidePanel(this.effectsScroll);
                // false opens the editor to add a new sticker. loadTextForEdit passes true to edit
                // the current one.
                showTextEditor(false);
                return;
            default:
                break;
        }
    }

    /**
     * Handles the gallery and FishBun picker results. Only a successful result loads a photo, into
     * the slot that was selected when the picker opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both the picker callback and the FishBun branch below run only for a successful result.
        if (resultCode == RESULT_OK) {
            // Every successful result goes to this handler, whatever its request code. Inside,
            // only the gallery request code leads to a photo load.
            ImagePicker.getInstance(this).handleActivityResult(requestCode, resultCode, intent, this, new DefaultCallback() {
                @Override
                public void onCanceled(MediaSource source) {
                }

                @Override
                public void onMediaFilesPicked(MediaFile[] files, MediaSource source) {
                    // Only the first picked file is used. An empty pick shows the image_not_found
                    // message.
                    if (files.length > 0) {
                        if (requestCode == ImagePicker.GALLERY_REQUEST_CODE) {
                            imagePath = Uri.fromFile(files[0].getFile()).toString();
                            if (imagePath != null) {
                                brightnessSeekBar.setProgress(0);
                                contrastSeekBar.setProgress(0);
                                loadPhoto();
                            }
                        }
                    } else {
                        Toast.makeText(EditDualFrameActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onImagePickerError(Throwable error, MediaSource source) {
                    error.printStackTrace();
                }
            });

            // FishBun returns a list of Uris in the intent, and only the first one is loaded.
            if (requestCode == FishBun.FISHBUN_REQUEST_CODE && resultCode == RESULT_OK) {
                ArrayList<Uri> paths = intent.getParcelableArrayListExtra(FishBun.INTENT_PATH);
                if (paths.size() > 0) {
                    this.imagePath = paths.get(0).toString();
                    if (imagePath != null) {
                        this.brightnessSeekBar.setProgress(0);
                        this.contrastSeekBar.setProgress(0);
                        loadPhoto();
                    }
                }
            }
        } else if (this.selectedPhoto == 1 && this.originalBitmap1 == null) {
            // A failed or cancelled pick on a slot that is still empty sets its pending flag back,
            // so the next tap on that slot opens the gallery again. A slot that already has a
            // photo keeps its flag cleared.
            this.firstPhotoPending = true;
        } else if (this.selectedPhoto == 2 && this.originalBitmap2 == null) {
            this.secondPhotoPending = true;
        }
        // The gallery tool is always un-highlighted on return, whatever the result.
        this.galleryIcon.setImageResource(R.drawable.unselectedgallery);
        galleryLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Each back press closes one layer, in this order: the adjust panel, the effects row, the
     * sticker row, the frame strip, then the text editor fragment. Only when none of these is open
     * does the screen close, and then the static text sticker is cleared.
     */
    @Override
    public void onBackPressed() {
        resetToolIcons(null);
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment);
        ViewGroup layout;
        // Visibility is checked in priority order, so when two panels are open the adjust panel
        // closes first.
        if (this.adjustLayout.getVisibility() == View.VISIBLE) {
            layout = this.adjustLayout;
        } else if (this.effectsScroll.getVisibility() == View.VISIBLE) {
            layout = this.effectsScroll;
        } else if (this.stickerBottomView.getVisibility() == View.VISIBLE) {
            layout = this.stickerBottomView;
        } else if (this.frameRecycler.getVisibility() == View.VISIBLE) {
            layout = this.frameRecycler;
        } else if (findFragmentById instanceof TextEditorFragment) {
            clearTextEditor();
            return;
        } else {
            currentSticker = null;
            super.onBackPressed();
            return;
        }
        hidePanel(layout);
    }

    /**
     * Finds every view, starts the frame image load, connects the seek bars and tool buttons, and
     * starts the frame list query. It also logs one analytics event and sets the static category.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Photo Frame");
        // From API 24, the StrictMode method is called through reflection. If the call fails, the
        // exception is only printed and setup goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        this.canvasLayout = findViewById(R.id.rlMain);
        this.frameImage = findViewById(R.id.ivFrame);
        this.photoImage1 = findViewById(R.id.ivPhto);
        this.photoImage2 = findViewById(R.id.ivPhto2);
        this.topLeftAdImage1 = findViewById(R.id.ivaad1);
        this.topLeftAdImage2 = findViewById(R.id.ivadd2);
        this.topAdImage1 = findViewById(R.id.ivaadTop1);
        this.topAdImage2 = findViewById(R.id.ivaddTop2);
        this.bottomLeftAdImage1 = findViewById(R.id.ivaadBottom1);
        this.bottomLeftAdImage2 = findViewById(R.id.ivaddBottom2);
        this.leftAdImage1 = findViewById(R.id.ivaadLeft1);
        this.leftAdImage2 = findViewById(R.id.ivaadLeft2);
        this.rightAdImage1 = findViewById(R.id.ivaadRight1);
        this.rightAdImage2 = findViewById(R.id.ivaadRight2);
        this.topRightAdImage1 = findViewById(R.id.ivaddTopRight1);
        this.topRightAdImage2 = findViewById(R.id.ivaddTopRight2);
        this.effectIcon = findViewById(R.id.ivEffects);
        this.brightnessIcon = findViewById(R.id.ivbrightness);
        this.brightnessSeekBar = findViewById(R.id.seekbarBrightness);
        this.contrastSeekBar = findViewById(R.id.seekbarContast);
        this.textIcon = findViewById(R.id.ivText);
        this.frameIcon = findViewById(R.id.ivframetools);
        this.galleryIcon = findViewById(R.id.ivgallery);
        this.effectLayout = findViewById(R.id.llfilter);
        this.textLayout = findViewById(R.id.lltext);
        this.stickerLayout = findViewById(R.id.llsticker);
        this.brightnessLayout = findViewById(R.id.llbrightness);
        this.flipLayout = findViewById(R.id.llflip);
        this.frameLayout = findViewById(R.id.llframe);
        this.galleryLayout = findViewById(R.id.llgallery);
        this.frameLabel = findViewById(R.id.txt_frame);
        this.galleryLabel = findViewById(R.id.txt_gallery);
        this.flipLabel = findViewById(R.id.txt_flips);
        this.brightnessLabel = findViewById(R.id.txt_brightness);
        this.stickerLabel = findViewById(R.id.txt_sticker);
        this.textLabel = findViewById(R.id.txt_text);
        this.effectLabel = findViewById(R.id.txt_effects);
        this.adjustLayout = findViewById(R.id.llAdjust);
        this.effectsScroll = findViewById(R.id.scrollEffects);
        this.stickerBottomView = findViewById(R.id.ll_bottomview);
        progressBar = findViewById(R.id.progressbarmain);
        // The "Drawable" extra is whatever Glide should load for the frame image. The "dir" extra
        // selects which pair of placeholder views appears once that image is ready.
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("Drawable");
        this.frameDir = intent.getStringExtra("dir");

        // Each callback returns false, so Glide still puts the result, or its error handling, into
        // frameImage after the callback runs.
        Glide.with(this).load(stringExtra).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(EditDualFrameActivity.this.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The spinner is hidden only on success. After a failed load it stays visible and
                // the toast appears.
                progressBar.setVisibility(View.GONE);
                // Show the two placeholder images that match the frame's photo layout
                ImageView firstImage;
                ImageView secondImage;
                // Each direction code shows one placeholder for each slot. For example, "cl" shows
                // topLeftAdImage1 and rightAdImage2. An unknown code returns early and shows no
                // placeholders. FrameHolder repeats this same table.
                switch (frameDir) {
                    case "c":
                        firstImage = topLeftAdImage1;
                        secondImage = topLeftAdImage2;
                        break;
                    case "bb":
                        firstImage = bottomLeftAdImage1;
                        secondImage = bottomLeftAdImage2;
                        break;
                    case "bc":
                        firstImage = bottomLeftAdImage1;
                        secondImage = topLeftAdImage2;
                        break;
                    case "bt":
                        firstImage = bottomLeftAdImage1;
                        secondImage = topAdImage2;
                        break;
                    case "cb":
                        firstImage = topLeftAdImage1;
                        secondImage = bottomLeftAdImage2;
                        break;
                    case "cl":
                        firstImage = topLeftAdImage1;
                        secondImage = rightAdImage2;
                        break;
                    case "cr":
                        firstImage = topLeftAdImage1;
                        secondImage = leftAdImage2;
                        break;
                    case "ct":
                        firstImage = topLeftAdImage1;
                        secondImage = topAdImage2;
                        break;
                    case "lc":
                        firstImage = leftAdImage1;
                        secondImage = topLeftAdImage2;
                        break;
                    case "lr":
                        firstImage = leftAdImage1;
                        secondImage = leftAdImage2;
                        break;
                    case "rl":
                        firstImage = rightAdImage1;
                        secondImage = rightAdImage2;
                        break;
                    case "tb":
                        firstImage = topAdImage1;
                        secondImage = bottomLeftAdImage2;
                        break;
                    case "tc":
                        firstImage = topAdImage1;
                        secondImage = topLeftAdImage2;
                        break;
                    case "tt":
                        firstImage = topAdImage1;
                        secondImage = topAdImage2;
                        break;
                    case "cup":
                        firstImage = topRightAdImage1;
                        secondImage = topRightAdImage2;
                        break;
                    default:
                        return false;
                }
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(frameImage);
        // Each photo view gets its own listener instance, built with this activity.
        this.photoImage1.setOnTouchListener(new ImageTouchListener(this));
        this.photoImage2.setOnTouchListener(new ImageTouchListener(this));
        RecyclerView recyclerView = findViewById(R.id.rv_sticker);
        this.stickerIcon = findViewById(R.id.ivSticker);
        this.flipIcon = findViewById(R.id.ivFlip);
        this.frameRecycler = findViewById(R.id.mRecycleview);
        // The canvas never consumes touches. It only ends image-sticker edit mode through
        // onCanvasTouch.
        canvasLayout.setOnTouchListener((view, motionEvent) -> {
            return onCanvasTouch(view, motionEvent);
        });
        // Both the frame strip and the sticker strip scroll sideways.
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        this.frameRecycler.setLayoutManager(frameLayoutManager);
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(stickerLayoutManager);
        // The sticker strip lists the names from ImagePicker.getStickerNames. Each name is
        // resolved to a drawable of this package when the row is bound.
        recyclerView.setAdapter(new StickerAdapter(ImagePicker.getStickerNames()));
        // Both strips use the same spacing, taken from the "two" dimension resource.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.two);
        recyclerView.addItemDecoration(new SpacingItemDecoration(dimensionPixelSize));
        // The frame strip starts hidden. The frame tool shows it through toggleOptionPanel.
        this.frameRecycler.setVisibility(View.GONE);
        this.frameRecycler.addItemDecoration(new SpacingItemDecoration(dimensionPixelSize));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
        // Brightness is a colour filter on the view, not a change to any bitmap. It therefore sits
        // on top of whatever contrast or effect bitmap the view shows.
        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ImageView instance;
                if (selectedPhoto == 1) {
                    brightness1 = progress;
                    instance = photoImage1;
                } else {
                    brightness2 = progress;
                    instance = photoImage2;
                }
                // The setColorFilter value is built from the raw progress. Because it belongs to
                // the view, canvasLayout.draw in saveFrame includes it in the saved frame.
                instance.setColorFilter(FilterUtils.brightnessFilter(progress));
            }
        });
        // Contrast rebuilds the shown bitmap from the slot's original each time the progress
        // changes. A programmatic setProgress also triggers it, as when a slot is selected or a
        // new photo resets the bars.
        this.contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Bitmap bitmap;
                if (selectedPhoto == 1) {
                    contrast1 = progress;
                    bitmap = originalBitmap1;
                } else {
                    contrast2 = progress;
                    bitmap = originalBitmap2;
                }
                // A null original, as before the slot's first photo has loaded, produces only
                // applyAdjustment's toast.
                applyAdjustment(FilterType.CONTRAST, progress, bitmap);
            }
        });
        this.textLayout.setOnClickListener(this);
        this.effectLayout.setOnClickListener(this);
        this.stickerLayout.setOnClickListener(this);
        this.brightnessLayout.setOnClickListener(this);
        this.flipLayout.setOnClickListener(this);
        this.frameLayout.setOnClickListener(this);
        this.galleryLayout.setOnClickListener(this);
        // Holds the image stickers in the order addImageLayer added them. onMoveToTop reorders it.
        this.stickerViews = new ArrayList<>();
        // The query is asynchronous. The frame strip gets its adapter later, in onDataChange.
        loadFrames();
        // Logs a select_content event with item id "1" and item name "Dual".
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundleCategory = new Bundle();
        bundleCategory.putString("item_id", "1");
        bundleCategory.putString("item_name", "Dual");
        firebaseAnalytics.logEvent("select_content", bundleCategory);
        category = "dual";
    }

    /**
     * Adds the menu_next items to the toolbar, which includes the Next action handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts like the back button. Next closes every panel before calling saveFrame. Every item
     * is reported as handled.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == R.id.next) {
                hidePanel(this.frameRecycler);
                hidePanel(this.adjustLayout);
                hidePanel(this.stickerBottomView);
                hidePanel(this.effectsScroll);
                saveFrame();
            }
        } else {
            onBackPressed();
        }
        return true;
    }

    /**
     * Closes the text editor that showTextEditor opened and sets the window to full screen.
     */
    public void clearTextEditor() {
        // The pop removes the fragment that showTextEditor added to the back stack.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Only copies values into fields. The text editor reads them back through getTextColor,
     * getBackTextColor, getText and getTypeface.
     */
    private void setTextProperties(int textColor, int backTextColor, Typeface typeface, String text) {
        this.textColor = textColor;
        this.textValue = text;
        this.typeface = typeface;
        this.backTextColor = backTextColor;
    }

    /**
     * Removes the current text sticker from the canvas and drops the reference. It does nothing
     * when no text sticker is current.
     */
    public void removeSticker() {
        if (currentSticker != null) {
            this.canvasLayout.removeView(currentSticker);
            currentSticker = null;
        }
    }

    /**
     * Passes the sticker to its own unselect method. It does nothing when no text sticker is
     * current.
     */
    private void unselectSticker() {
        if (currentSticker != null) {
            currentSticker.unselect(currentSticker);
        }
    }

    /**
     * Loads imagePath into whichever slot is selected. The result is handled on the UI thread by
     * showBitmap, and any exception from the request is printed and ignored.
     */
    public void loadPhoto() {
        try {
            // The application context is used, so this request is not tied to the activity's
            // lifecycle.
            Glide.with(getApplicationContext()).asBitmap().load(imagePath).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    Toast.makeText(EditDualFrameActivity.this.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // runOnUiThread makes sure showBitmap touches the views and shared fields on
                    // the UI thread, whatever thread Glide calls back on.
                    runOnUiThread(() -> {
                        showBitmap(resource);
                    });
                    return false;
                }

                // For slot 1, or for slot 2 when selectedPhoto is anything other than 1, this
                // stores the copied original and preview, shows the bitmap, and hides all six of
                // that slot's placeholders.
                private void showBitmap(Bitmap bitmap) {
                    // sourceBitmap is overwritten on every load, so it always holds the most
                    // recently picked photo, whichever slot it went to.
                    sourceBitmap = bitmap;
                    if (sourceBitmap != null) {
                        if (selectedPhoto == 1) {
                            // The preview and original point to the same bitmap, so effect_none
                            // goes back to exactly what was loaded.
                            originalBitmap1 = copyBitmap(sourceBitmap);
                            previewBitmap1 = originalBitmap1;
                            photoImage1.setImageBitmap(sourceBitmap);
                            // All six placeholders are hidden, not only the pair for the current
                            // direction, so the slot shows only the photo whatever frame layout is
                            // active.
                            topLeftAdImage1.setVisibility(View.GONE);
                            topAdImage1.setVisibility(View.GONE);
                            bottomLeftAdImage1.setVisibility(View.GONE);
                            leftAdImage1.setVisibility(View.GONE);
                            rightAdImage1.setVisibility(View.GONE);
                            topRightAdImage1.setVisibility(View.GONE);
                            firstPhotoPending = false;
                        } else {
                            originalBitmap2 = copyBitmap(sourceBitmap);
                            previewBitmap2 = originalBitmap2;
                            photoImage2.setImageBitmap(sourceBitmap);
                            topLeftAdImage2.setVisibility(View.GONE);
                            topAdImage2.setVisibility(View.GONE);
                            bottomLeftAdImage2.setVisibility(View.GONE);
                            leftAdImage2.setVisibility(View.GONE);
                            rightAdImage2.setVisibility(View.GONE);
                            topRightAdImage2.setVisibility(View.GONE);
                            secondPhotoPending = false;
                        }
                    }
                }
            }).submit(640, 480).get();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Takes the active image sticker out of edit mode but keeps the reference, so selectSticker
     * can switch it off again later.
     */
    public void clearEditState() {
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the canvas's own touch handling still
     * receives it.
     */
    private boolean onCanvasTouch(View view, MotionEvent motionEvent) {
        clearEditState();
        return false;
    }

    /**
     * The fragment is added over the fl_texteditorfragment container and pushed on the back stack
     * under its class name. onBackPressed finds it by that container, and clearTextEditor's pop
     * removes it.
     */
    private void showTextEditor(boolean editMode) {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_texteditorfragment, TextEditorFragment.newInstance(editMode)).addToBackStack(TextEditorFragment.class.getName()).commit();
    }

    /**
     * Adds an image sticker that fills the canvas, records it in stickerViews, and makes it the
     * only sticker in edit mode. Callers pass a drawable id, or a bitmap that takes priority over
     * the id.
     */
    private void addImageLayer(int resId, @Nullable Bitmap bitmap) {
        final ImageSticker imageSticker = new ImageSticker(this);
        if (bitmap == null) {
            imageSticker.setImageResource(resId);
        } else {
            imageSticker.setBitmap(bitmap);
        }
        // The sticker view covers the whole canvas. A null bitmap means the drawable resource is
        // used instead.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The sticker reports delete, select and bring-to-front through this listener.
        imageSticker.setOperationListener(new ImageSticker.OperationListener() {
            @Override
            public void onDelete() {
                // Removing the sticker from both the list and the canvas keeps the two in step.
                stickerViews.remove(imageSticker);
                canvasLayout.removeView(imageSticker);
            }

            @Override
            public void onSelected(ImageSticker imageSticker) {
                // The previous active sticker leaves edit mode before the tapped one enters it, so
                // only one sticker is ever in edit mode.
                activeSticker.setInEdit(false);
                activeSticker = imageSticker;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onMoveToTop(ImageSticker imageSticker) {
                // For example, with the list [A, B, C], moving A gives [B, C, A]. The last sticker
                // stays where it is. Only the list order changes here, not the canvas child order.
                int indexOf = stickerViews.indexOf(imageSticker);
                if (indexOf != stickerViews.size() - 1) {
                    View removed = stickerViews.remove(indexOf);
                    stickerViews.add(stickerViews.size(), removed);
                }
            }
        });
        // Added last, so the new sticker is drawn above the photos, the frame and earlier
        // stickers.
        this.canvasLayout.addView(imageSticker, layoutParams);
        this.stickerViews.add(imageSticker);
        selectSticker(imageSticker);
    }

    /**
     * Looks up a drawable of this package by its name. Resources.getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int getDrawableId(String name) {
        return getResources().getIdentifier(getPackageName() + ":drawable/" + name, null, null);
    }

    /**
     * Takes the old active sticker out of edit mode before the new one enters it.
     */
    private void selectSticker(ImageSticker imageSticker) {
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        this.activeSticker = imageSticker;
        this.activeSticker.setInEdit(true);
    }

    /**
     * Passes straight to ImagePicker.hasPermissions for this activity.
     */
    private boolean hasStoragePermission() {
        return ImagePicker.getInstance(this).hasPermissions();
    }

    /**
     * Below API 29 with storage permission, the picker opens directly. Otherwise,
     * requestPermissions returning true ends here without the picker. When it returns false,
     * permissionPending is set and the picker opens.
     */
    private void openGallery() {
        // Below API 29 the permission state is checked first, and a granted permission goes
        // straight to the picker. From API 29 up, requestPermissions is always called first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!hasStoragePermission()) {
                BedroomDualApplication.permissionPending = false;
                if (!ImagePicker.getInstance(this).requestPermissions(this)) {
                    BedroomDualApplication.permissionPending = true;
                } else {
                    return;
                }
            }
        } else {
            BedroomDualApplication.permissionPending = false;
            if (ImagePicker.getInstance(this).requestPermissions(this)) {
                return;
            }
            BedroomDualApplication.permissionPending = true;
        }
        openImagePicker();
    }

    /**
     * Closes the dialog that the latest buttonClicked call created.
     */
    private void dismissDialog() {
        progressDialog.dismiss();
    }

    /**
     * Reverses the list in place, with no copy made.
     */
    private void reverseList(List<FrameModel> list) {
        Collections.reverse(list);
    }

    /**
     * Toggles a panel. view is the panel and view2 is the toolbar item that owns it. Closing also
     * resets that item's icon and label. Opening changes neither, because callers highlight the
     * item through resetToolIcons.
     */
    private void toggleOptionPanel(View view, View view2) {
        // When closing with a view2 that is not the adjust, effects, sticker or frame item, the
        // method returns after the slide-out with no icon change.
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.GONE);
            TextView textView = null;
            if (view2 == this.brightnessLayout) {
                this.brightnessIcon.setImageResource(R.drawable.unselectedadjust);
                textView = this.brightnessLabel;
            } else if (view2 == this.effectLayout) {
                this.effectIcon.setImageResource(R.drawable.unselectedeffect);
                textView = this.effectLabel;
            } else if (view2 == this.stickerLayout) {
                this.stickerIcon.setImageResource(R.drawable.unselectedsticker);
                textView = this.stickerLabel;
            } else if (view2 == this.frameLayout) {
                this.frameIcon.setImageResource(R.drawable.unselectedframe);
                textView = this.frameLabel;
            } else {
                return;
            }
            textView.setTextColor(getResources().getColor(R.color.white));
            return;
        }
        // The panel slides in from the right edge over 500 ms, the reverse of the slide-out
        // animation.
        view.startAnimation(createSlideInAnimation());
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Sets all seven tool icons to unselected and all labels to white, then highlights one tool in
     * yellow. null, or a view that matches no tool, leaves every tool unselected.
     */
    private void resetToolIcons(View view) {
        this.brightnessIcon.setImageResource(R.drawable.unselectedadjust);
        this.effectIcon.setImageResource(R.drawable.unselectedeffect);
        this.stickerIcon.setImageResource(R.drawable.unselectedsticker);
        this.frameIcon.setImageResource(R.drawable.unselectedframe);
        this.galleryIcon.setImageResource(R.drawable.unselectedgallery);
        this.flipIcon.setImageResource(R.drawable.unselectedflip);
        this.textIcon.setImageResource(R.drawable.unselectedtext);
        this.frameLabel.setTextColor(getResources().getColor(R.color.white));
        this.galleryLabel.setTextColor(getResources().getColor(R.color.white));
        this.flipLabel.setTextColor(getResources().getColor(R.color.white));
        this.brightnessLabel.setTextColor(getResources().getColor(R.color.white));
        this.stickerLabel.setTextColor(getResources().getColor(R.color.white));
        this.textLabel.setTextColor(getResources().getColor(R.color.white));
        this.effectLabel.setTextColor(getResources().getColor(R.color.white));
        TextView textView;
        // Highlighting works by identity. The adjust panel, not the brightness item, selects the
        // brightness icon, while the other tools are matched by their toolbar item. For example,
        // resetToolIcons(flipLayout) shows selectedflip with a yellow flip label.
        if (view != null) {
            if (view == this.flipLayout) {
                this.flipIcon.setImageResource(R.drawable.selectedflip);
                textView = this.flipLabel;
            } else if (view == this.adjustLayout) {
                this.brightnessIcon.setImageResource(R.drawable.selectedadjust);
                textView = this.brightnessLabel;
            } else if (view == this.effectLayout) {
                this.effectIcon.setImageResource(R.drawable.selectedeffect);
                textView = this.effectLabel;
            } else if (view == this.stickerLayout) {
                this.stickerIcon.setImageResource(R.drawable.selectedsticker);
                textView = this.stickerLabel;
            } else if (view == this.frameLayout) {
                this.frameIcon.setImageResource(R.drawable.selectedframe);
                textView = this.frameLabel;
            } else if (view == this.galleryLayout) {
                this.galleryIcon.setImageResource(R.drawable.selectedgallery);
                textView = this.galleryLabel;
            } else {
                if (view != this.textLayout) {
                    return;
                }
                this.textIcon.setImageResource(R.drawable.selectedtext);
                textView = this.textLabel;
            }
            textView.setTextColor(getResources().getColor(R.color.yellow));
        }
    }

    /**
     * Captures the canvas, with photos, frame and stickers, into one bitmap and hands it to
     * SaveImageTask for storing.
     */
    private void saveFrame() {
        // Both selections are cleared first, so no edit handles appear in the saved image.
        clearEditState();
        unselectSticker();
        // Turning the drawing cache off and then on throws away any old capture, so
        // getDrawingCache renders the current canvas.
        this.canvasLayout.setDrawingCacheEnabled(false);
        this.canvasLayout.setDrawingCacheEnabled(true);
        Bitmap drawingCache = this.canvasLayout.getDrawingCache();
        // Fixes the canvas layout params to the pixel size of the cache, so the getLayoutParams
        // width and height read below are real sizes and not MATCH_PARENT or WRAP_CONTENT.
        resizeCanvas(drawingCache.getWidth(), drawingCache.getHeight());
        // Only asks the runtime to collect garbage before the large allocation below.
        System.gc();
        try {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1080 canvas needs about 4.7 MB. Any
            // exception here, such as running out of memory, is printed and nothing is saved.
            Bitmap bitmap = Bitmap.createBitmap(this.canvasLayout.getLayoutParams().width, this.canvasLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            this.canvasLayout.layout(this.canvasLayout.getLeft(), this.canvasLayout.getTop(), this.canvasLayout.getRight(), this.canvasLayout.getBottom());
            this.canvasLayout.draw(canvas);
            // The bitmap is drawn on the UI thread, and only the storing is done in the
            // background.
            new SaveImageTask().execute(bitmap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Used by every panel hide, whether through toggleOptionPanel or hidePanel.
     */
    private Animation createSlideOutAnimation() {
        // X moves from 0 to 1.0 of the parent width, so the panel slides out to the right over
        // 500 ms. Y stays fixed.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * The panel starts one parent width to the right and slides to its place in 500 ms, speeding
     * up as it goes.
     */
    private Animation createSlideInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Opens the next screen with Category set to "Dual". This activity stays open underneath,
     * because finish is not called.
     */
    private void openEditor() {
        resetToolIcons(null);
        Intent intent = new Intent(this, EditFrameActivity.class);
        intent.putExtra("Category", "Dual");
        startActivity(intent);
    }

    /**
     * Starts FishBun to pick exactly one image, with no camera entry and no detail view. Images
     * show in 4 columns and albums in 2 and 4. The choice returns to onActivityResult with
     * FishBun's request code.
     */
    private void openImagePicker() {
        // Reaching the limit does not close the picker. The limit and empty-selection messages are
        // the given strings.
        FishBun.with(this).setImageAdapter(new GlideAdapter()).setIsUseDetailView(false).setMaxCount(1).setMinCount(1).setPickerSpanCount(4).setActionBarColor(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                        ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                        false)
                .setActionBarTitleColor(Color.parseColor("#ffffff")).setAlbumSpanCount(2, 4).setButtonInAlbumActivity(false).setCamera(false).setReachLimitAutomaticClose(false).setAllViewTitle("All").setActionBarTitle("Image Library").textOnImagesSelectionLimitReached("Do not select more then one").textOnNothingSelected("Nothing Selected").startAlbum();
    }

    /**
     * Only a visible panel animates out, so calling this on a panel that is already hidden does
     * nothing.
     */
    private void hidePanel(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the view of the selected slot, with any value other than 1 meaning slot 2. The
     * stored original and preview bitmaps stay the same.
     */
    private void setPreviewBitmap(Bitmap bitmap) {
        (this.selectedPhoto == 1 ? this.photoImage1 : this.photoImage2).setImageBitmap(bitmap);
    }

    /**
     * A new adapter replaces any earlier one each time onDataChange delivers frames.
     */
    private void setupFrameAdapter() {
        this.frameAdapter = new FrameAdapter(frameModels);
        frameRecycler.setAdapter(this.frameAdapter);
    }

    /**
     * Called from saveFrame with the drawing cache's size, so the canvas keeps its on-screen size
     * but as fixed pixels.
     */
    private void resizeCanvas(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.canvasLayout.getLayoutParams();
        // The resized canvas stays centred. The size is also stored in the application for later
        // screens.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.width = width;
        layoutParams.height = height;
        BedroomDualApplication.getInstance().setCanvasSize(width, height);
        this.canvasLayout.setLayoutParams(layoutParams);
        // Asks for a new layout so the fixed size and centring take effect before the canvas is
        // drawn again.
        this.canvasLayout.requestLayout();
    }

    /**
     * Runs the whole bitmap through Bitmap.createBitmap with an identity 1:1 scale and filtering
     * on. Used for each slot's original bitmap when a photo loads.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * direction 1 mirrors top to bottom, 2 mirrors left to right, and any other value returns
     * null. The size never changes: a 100 by 50 bitmap stays 100 by 50 with its pixel columns
     * reversed.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int direction) {
        Matrix matrix = new Matrix();
        // preScale with -1 on one axis mirrors the image across that axis. createBitmap then
        // shifts the result back into the positive range, so no pixels are lost.
        if (direction == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (direction != 2) {
            return null;
        } else {
            matrix.preScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Only defers to the base class. Nothing of this screen's own is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Feeds the sticker strip. Each row shows one drawable resource named in the list, and tapping
     * it adds that drawable as an image sticker on the canvas.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> stickers;

        StickerAdapter(ArrayList<String> arrayList) {
            this.stickers = arrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new StickerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.displayview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof StickerHolder) {
                final StickerHolder stickerHolder = (StickerHolder) viewHolder;
                // The name is resolved to a drawable id of this package. An unknown name gives 0,
                // and the load failure then only hides the spinner.
                int identifier = EditDualFrameActivity.this.getResources().getIdentifier(EditDualFrameActivity.this.getPackageName() + ":drawable/" + this.stickers.get(position), null, null);
                // Both callbacks hide the row's spinner and return false, so Glide still handles
                // the image view.
                Glide.with(EditDualFrameActivity.this).load(Integer.valueOf(identifier)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        stickerHolder.progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        stickerHolder.progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(stickerHolder.image);
            }
        }

        /**
         * One row per sticker name, so an empty name list gives an empty strip.
         */
        @Override
        public int getItemCount() {
            return this.stickers.size();
        }

        /**
         * Holds the image and spinner of one displayview row. Only the image, not the whole row,
         * reacts to taps.
         */
        class StickerHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ProgressBar progress;

            StickerHolder(View view) {
                super(view);
                this.image = view.findViewById(R.id.img_display);
                this.progress = view.findViewById(R.id.progressbar);
                this.image.setOnClickListener(v -> {
                    onItemClick(v);
                });
            }

            /**
             * Uses the holder's current adapter position to find the tapped name, and passes a
             * null bitmap so the drawable resource is used.
             */
            private void onItemClick(View view) {
                EditDualFrameActivity.this.addImageLayer(EditDualFrameActivity.this.getDrawableId(stickers.get(getAdapterPosition())), null);
            }
        }
    }

    /**
     * Feeds the frame strip with the FrameModel list from loadFrames. Each row loads the model's
     * thumbnail, and tapping a row loads the full frame image into frameImage.
     */
    class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<FrameModel> models;
        LayoutInflater inflater;

        /**
         * The inflater comes from the application context, not from the parent view.
         */
        private FrameAdapter(ArrayList<FrameModel> arrayList) {
            this.models = arrayList;
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) EditDualFrameActivity.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new FrameHolder(this.inflater.inflate(R.layout.displayview, viewGroup, false));
        }

        /**
         * Clearing the image and showing the spinner first keeps a recycled row from showing the
         * previous frame's thumbnail while the new one loads.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            final FrameHolder frameHolder = (FrameHolder) viewHolder;
            FrameModel frameModel = this.models.get(position);
            frameHolder.image.setImageBitmap(null);
            frameHolder.progress.setVisibility(View.VISIBLE);
            Glide.with(EditDualFrameActivity.this).load(frameModel.getFthumburl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    frameHolder.progress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    frameHolder.progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(frameHolder.image);
        }

        @Override
        public int getItemCount() {
            return this.models.size();
        }

        /**
         * Holds one row's spinner and thumbnail. Unlike StickerHolder, the whole row view takes
         * the tap.
         */
        class FrameHolder extends RecyclerView.ViewHolder {
            ProgressBar progress;
            ImageView image;

            private FrameHolder(View view) {
                super(view);
                this.progress = view.findViewById(R.id.progressbar);
                this.image = view.findViewById(R.id.img_display);
                view.setOnClickListener(v -> {
                    onItemClick(v);
                });
            }

            /**
             * Loads the tapped frame over the canvas. The photos and all twelve placeholders are
             * hidden while it loads, and the photos return once the image is ready.
             */
            private void onItemClick(View view) {
                frameUrl = models.get(getAdapterPosition()).getUrl();
                // The shared spinner shows until the new frame is ready. After a failed load it
                // stays visible and only the toast appears.
                EditDualFrameActivity.this.progressBar.setVisibility(View.VISIBLE);
                topAdImage1.setVisibility(View.GONE);
                topAdImage2.setVisibility(View.GONE);
                topLeftAdImage1.setVisibility(View.GONE);
                topLeftAdImage2.setVisibility(View.GONE);
                bottomLeftAdImage1.setVisibility(View.GONE);
                bottomLeftAdImage2.setVisibility(View.GONE);
                leftAdImage1.setVisibility(View.GONE);
                leftAdImage2.setVisibility(View.GONE);
                rightAdImage1.setVisibility(View.GONE);
                rightAdImage2.setVisibility(View.GONE);
                topRightAdImage1.setVisibility(View.GONE);
                topRightAdImage2.setVisibility(View.GONE);
                // Both photo views are hidden, not cleared, so their bitmaps and colour filters
                // are still there when onResourceReady makes them visible again.
                photoImage1.setVisibility(View.GONE);
                photoImage2.setVisibility(View.GONE);
                // This request loads into the activity's frameImage, not into the row, so a new
                // tap replaces the frame shown before.
                Glide.with(EditDualFrameActivity.this).load(frameUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Toast.makeText(EditDualFrameActivity.this.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        photoImage1.setVisibility(View.VISIBLE);
                        photoImage2.setVisibility(View.VISIBLE);
                        // The direction is read from the row's position when the image is ready,
                        // not when it was tapped.
                        String dir = models.get(getAdapterPosition()).getDir();
                        // Placeholders are only shown again while a photo is still missing
                        if (firstPhotoPending || secondPhotoPending) {
                            ImageView firstImage;
                            ImageView secondImage;
                            switch (dir) {
                                case "c":
                                    firstImage = topLeftAdImage1;
                                    secondImage = topLeftAdImage2;
                                    break;
                                case "bb":
                                    firstImage = bottomLeftAdImage1;
                                    secondImage = bottomLeftAdImage2;
                                    break;
                                case "bc":
                                    firstImage = bottomLeftAdImage1;
                                    secondImage = topLeftAdImage2;
                                    break;
                                case "bt":
                                    firstImage = bottomLeftAdImage1;
                                    secondImage = topAdImage2;
                                    break;
                                case "cb":
                                    firstImage = topLeftAdImage1;
                                    secondImage = bottomLeftAdImage2;
                                    break;
                                case "cl":
                                    firstImage = topLeftAdImage1;
                                    secondImage = rightAdImage2;
                                    break;
                                case "cr":
                                    firstImage = topLeftAdImage1;
                                    secondImage = leftAdImage2;
                                    break;
                                case "ct":
                                    firstImage = topLeftAdImage1;
                                    secondImage = topAdImage2;
                                    break;
                                case "lc":
                                    firstImage = leftAdImage1;
                                    secondImage = topLeftAdImage2;
                                    break;
                                case "lr":
                                    firstImage = leftAdImage1;
                                    secondImage = leftAdImage2;
                                    break;
                                case "rl":
                                    firstImage = rightAdImage1;
                                    secondImage = rightAdImage2;
                                    break;
                                case "tb":
                                    firstImage = topAdImage1;
                                    secondImage = bottomLeftAdImage2;
                                    break;
                                case "tc":
                                    firstImage = topAdImage1;
                                    secondImage = topLeftAdImage2;
                                    break;
                                case "tt":
                                    firstImage = topAdImage1;
                                    secondImage = topAdImage2;
                                    break;
                                case "cup":
                                    firstImage = topRightAdImage1;
                                    secondImage = topRightAdImage2;
                                    break;
                                default:
                                    return false;
                            }
                            // Both placeholders of the pair show whenever either slot is pending.
                            // For example, "tb" with only slot 2 empty still shows topAdImage1 and
                            // bottomLeftAdImage2.
                            firstImage.setVisibility(View.VISIBLE);
                            secondImage.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                }).into(EditDualFrameActivity.this.frameImage);
            }
        }
    }

    /**
     * Stores the captured frame off the UI thread. On success it shows an interstitial, and when
     * that callback runs it marks the frame ready and opens the next screen.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Passed as the interstitial callback, so the editor opens only after the ad step
         * finishes, and frameReady is already true at that point.
         */
        private void onAdClosed() {
            BedroomDualApplication.frameReady = true;
            openEditor();
        }

        /**
         * Clears the frames the application object holds, then saves the bitmap under the name
         * "FrameFinal". Any exception becomes a false result.
         */
        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            try {
                // Clearing first means the next screen finds only this capture among the
                // application's stored frames.
                BedroomDualApplication.getInstance().clearFrames();
                BedroomDualApplication.getInstance().saveBitmap("FrameFinal", bitmaps[0]);
                return true;
            } catch (Exception unused) {
                return false;
            }
        }

        /**
         * Runs on the UI thread with doInBackground's result.
         */
        @Override
        protected void onPostExecute(Boolean saved) {
            // A failed save stays on this screen with a message. Otherwise the editor opens from
            // the interstitial callback, after frameReady is set.
            if (!saved) {
                Toast.makeText(EditDualFrameActivity.this, "Frame not saved", Toast.LENGTH_LONG).show();
                return;
            }
            // The method reference passes onAdClosed to AdManager as the callback for when the
            // interstitial step ends.
            AdManager.getInstance().showInterstitial(EditDualFrameActivity.this, this::onAdClosed, true, true);
        }
    }
}
