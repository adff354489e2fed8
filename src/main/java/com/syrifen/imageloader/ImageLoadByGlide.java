/*
 * Loads images into an ImageView through Glide, one method per source type: a resource id, a
 * string, a Bitmap or a File. Each load method takes the view from imageConfig and stops early
 * when isLoadable refuses it. It then picks the gif or bitmap pipeline from imageConfig.gif and
 * applies the options that buildOptions derives from the same config. Bitmap loads usually go into
 * a target from createBitmapTarget, which passes Glide's lifecycle callbacks on to the config's
 * processInterface. Each load method catches and prints any exception thrown while building its
 * request.
 */
package com.syrifen.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoadByGlide implements ImageLoadInterface {


    /**
     * Runs before every load. It refuses a missing view, or a view whose context is an Activity
     * that is finishing, and otherwise requires a non-null config. A context that is not an
     * Activity, such as an application context, skips the finishing check.
     */
    private boolean isLoadable(ImageView imageView, ImageConfig imageConfig) {
        if (imageView == null) return false;
        Context context = imageView.getContext();
        if (context instanceof Activity) {//如果是Activity，判断Activity是否正在关闭，正在关闭则返回false
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }
        return imageConfig != null;
    }

    /**
     * The first branch picks the base options. A positive blurRadius makes a blur with a sampling
     * of 3. Otherwise a non-negative frameTime is used as the video frame time, and failing both,
     * the options start empty.
     */
    private RequestOptions buildOptions(ImageConfig imageConfig) {

        RequestOptions requestOptions;
        if (imageConfig.blurRadius > 0) {
            requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(imageConfig.blurRadius, 3));
        } else if (imageConfig.frameTime >= 0) {
            requestOptions = RequestOptions.frameOf(imageConfig.frameTime);
        } else {
            requestOptions = new RequestOptions();
        }
        // Resource ids of zero or below mean none, so the placeholder and error drawables are set
        // only for positive ids.
        if (imageConfig.placeholderResId > 0) {
            requestOptions = requestOptions.placeholder(imageConfig.placeholderResId);
        }
        // Gif loads use DiskCacheStrategy.ALL, which keeps both the source data and the
        // transformed result on disk.
        if (imageConfig.gif) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (imageConfig.errorResId > 0) {
            requestOptions = requestOptions.error(imageConfig.errorResId);
        }
        // Applies only when both values are positive, so 200 and 100 request a 200x100 image.
        if (imageConfig.overrideWidth > 0 && imageConfig.overrideHeight > 0) {
            requestOptions = requestOptions.override(imageConfig.overrideWidth, imageConfig.overrideHeight);
        }
        // Shape transforms go by priority. A blur skips them, then circleCrop gives a circle crop,
        // then a positive cornerRadius gives rounded corners, and otherwise a plain scale type
        // applies.
        if (imageConfig.blurRadius > 0) {
            //不做配置
        } else if (imageConfig.circleCrop) {
            requestOptions = requestOptions.circleCrop();
        } else if (imageConfig.cornerRadius > 0) {
            if (imageConfig.scaleType != null) {
                switch (imageConfig.scaleType) {
                    case CENTER_CROP:
                        // The crop or fit runs before RoundedCorners, so the corners are cut on
                        // the already scaled bitmap. With a radius of 20, a center-cropped square
                        // gets 20-pixel corners.
                        requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(imageConfig.cornerRadius));
                        break;
                    case FIT_CENTER:
                        requestOptions = requestOptions.transforms(new FitCenter(), new RoundedCorners(imageConfig.cornerRadius));
                        break;
                    // When corners are rounded, CENTER_INSIDE and any other scale type besides
                    // CENTER_CROP fall back to FitCenter.
                    default:
                        requestOptions = requestOptions.transforms(new FitCenter(), new RoundedCorners(imageConfig.cornerRadius));
                        break;
                }
            } else {
                // Rounded corners with no scale type behave the same as FIT_CENTER.
                requestOptions = requestOptions.transforms(new FitCenter(), new RoundedCorners(imageConfig.cornerRadius));
            }

        } else {
            if (imageConfig.scaleType != null) {
                // Without rounded corners, CENTER_INSIDE is also honoured, and any other scale
                // type falls back to fitCenter.
                switch (imageConfig.scaleType) {
                    case CENTER_CROP:
                        requestOptions.centerCrop();
                        break;
                    case FIT_CENTER:
                        requestOptions.fitCenter();
                        break;
                    case CENTER_INSIDE:
                        requestOptions.centerInside();
                        break;
                    default:
                        requestOptions.fitCenter();
                        break;
                }
            } else
                requestOptions = requestOptions.fitCenter();

        }
        return requestOptions;
    }

    /**
     * Wraps the view in a Glide bitmap target. Each of its four lifecycle hooks first runs the
     * standard view handling, which shows the placeholder, the error drawable or the bitmap. Only
     * then does it notify the optional processInterface, which is read once here when the target
     * is built.
     */
    private ImageViewTarget createBitmapTarget(final ImageView imageView, final ImageConfig imageConfig) {
        final ImageLoadProcessInterface processInterface = imageConfig.processInterface;
        return new BitmapImageViewTarget(imageView) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                // super is called first, so the view already shows the new drawable when the
                // listener runs.
                super.onLoadCleared(placeholder);
                if (processInterface != null) {
                    processInterface.onCleared();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (processInterface != null) {
                    processInterface.onFailed();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (processInterface != null) {
                    processInterface.onStarted();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                if (processInterface != null) {
                    processInterface.onReady();
                }
            }
        };
    }

    /**
     * Builds a target that is not bound to a view, so its default constructor asks Glide for the
     * original image size. Only the ready callback is overridden, so start, failure and clear
     * events reach no listener.
     */
    private SimpleTarget<Bitmap> createSimpleTarget(final ImageConfig imageConfig) {
        final ImageLoadProcessInterface processInterface = imageConfig.processInterface;
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                // The view is looked up again from imageConfig when the bitmap arrives, rather
                // than captured when the request was made.
                imageConfig.imageViewRef.get().setImageBitmap(resource);
                if (processInterface != null) {
                    processInterface.onReady();
                }
            }
        };
    }

    @Override
    public void loadResource(int resId, ImageConfig imageConfig) {

        try {
            // The view is read from imageConfig before any check, so the config must already be
            // non-null here.
            ImageView imageView = imageConfig.imageViewRef.get();
            if (!(isLoadable(imageView, imageConfig))) return;
            // Gif loads go straight into the view through Glide's default target, so
            // processInterface gets no callbacks for them.
            if (imageConfig.gif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(resId)
                        .apply(buildOptions(imageConfig))
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(resId)
                        .apply(buildOptions(imageConfig))
                        .into(createBitmapTarget(imageView, imageConfig));
            }
        } catch (Exception e) {
            // A failure while building the request is only printed, and the caller gets no signal
            // of it.
            e.printStackTrace();
        }
    }

    @Override
    public void loadString(String url, ImageConfig imageConfig) {
        try {
            ImageView imageView = imageConfig.imageViewRef.get();
            if (!(isLoadable(imageView, imageConfig))) return;
            // An empty or null url still starts a request with the same gif or bitmap choice,
            // handing Glide the empty model. Returning here also keeps a null url away from the
            // startsWith call below.
            if (TextUtils.isEmpty(url)) {
                if (imageConfig.gif) {
                    Glide.with(imageView.getContext())
                            .asGif()
                            .load(url)
                            .apply(buildOptions(imageConfig))
                            .into(imageView);
                } else {
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .load(url)
                            .apply(buildOptions(imageConfig))
                            .into(createBitmapTarget(imageView, imageConfig));
                }
                return;
            }
            // With a non-negative frameTime, any url not starting with "http" is loaded as a
            // local file path; "https" also starts with "http".
            if (imageConfig.frameTime >= 0 && !url.startsWith("http")) {
                // Delegates to loadFile, which repeats the view and config checks and builds its
                // own options.
                loadFile(new File(url), imageConfig);
                return;
            }
            if (imageConfig.gif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(url)
                        .apply(buildOptions(imageConfig))
                        .into(imageView);
            } else {
                // A non-gif url with a listener picks its target by diskCacheEnabled: the
                // view-less target from createSimpleTarget when it is set, otherwise the full view
                // target. Without a listener, Glide's own view target is used.
                if (imageConfig.processInterface != null) {
                    if (imageConfig.diskCacheEnabled) {
                        Glide.with(imageView.getContext())
                                .asBitmap()
                                .load(url)
                                .apply(buildOptions(imageConfig))
                                .into(createSimpleTarget(imageConfig));
                    } else {
                        Glide.with(imageView.getContext())
                                .asBitmap()
                                .load(url)
                                .apply(buildOptions(imageConfig))
                                .into(createBitmapTarget(imageView, imageConfig));
                    }
                } else {
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .load(url)
                            .apply(buildOptions(imageConfig))
                            .into(imageView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBitmap(Bitmap bitmap, ImageConfig imageConfig) {
        try {
            ImageView imageView = imageConfig.imageViewRef.get();
            if (!(isLoadable(imageView, imageConfig))) return;
            // Follows the same gif or bitmap split as loadResource, with the Bitmap itself as the
            // model.
            if (imageConfig.gif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(bitmap)
                        .apply(buildOptions(imageConfig))
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(bitmap)
                        .apply(buildOptions(imageConfig))
                        .into(createBitmapTarget(imageView, imageConfig));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFile(File file, ImageConfig imageConfig) {
        try {
            ImageView imageView = imageConfig.imageViewRef.get();
            if (!(isLoadable(imageView, imageConfig))) return;
            // Follows the same split for a file, whether it is given directly or passed on from
            // loadString for a local path.
            if (imageConfig.gif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(file)
                        .apply(buildOptions(imageConfig))
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(file)
                        .apply(buildOptions(imageConfig))
                        .into(createBitmapTarget(imageView, imageConfig));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseLoad(Context context, String url) {
        // Pauses every request of the RequestManager that Glide returns for this context. A null
        // context is ignored.
        if (context != null) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeLoad(Context context, String url) {
        // Counterpart of pauseLoad: it restarts the requests paused on that context's manager.
        if (context != null) {
            Glide.with(context).resumeRequests();
        }
    }

    @Override
    public void clearLoad(Context context, ImageView imageView, String url) {
        // Cancels any request tied to this view and frees its resources. It does nothing unless
        // both the context and the view are present.
        if (context != null && imageView != null) {
            Glide.with(context).clear(imageView);
        }

    }
}
