// Stands in for cn.sharesdk.framework.Platform (MobTech ShareSDK). Plain stand-in: no share or
// sign-in platform can be reached here, so share() and authorize() report onError to the listener
// (with a Throwable saying the platform is unavailable); there is never a valid authorisation.
// ShareParams takes the content and keeps none of it.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    public static final int SHARE_WEBPAGE = 2;
    public static final int SHARE_IMAGE = 1;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return false;
    }

    /**
     * Does nothing in this stub, unlike ShareSDK, where it clears the stored authorisation.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    /**
     * Unlike ShareSDK, where authorize() signs in through the platform and share() posts the
     * content, each reporting onComplete on success.
     */
    public void authorize() {
        unavailable(ACTION_AUTHORIZING);
    }

    public void share(ShareParams params) {
        unavailable(ACTION_SHARE);
    }

    public PlatformDb getDb() {
        return db;
    }

    private void unavailable(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException("platform " + name + " is unavailable"));
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }
    }
}
