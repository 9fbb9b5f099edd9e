/*
 * Shows a user avatar as either a round image or a short text label drawn over a solid fill
 * colour. The constructor inflates a child layout holding an image view and a text view, reads the
 * XML attributes into fields, and applies them along with a default avatar picture. The initAvatar
 * overloads then pick what is shown: a label built from the nickname while a remote image loads,
 * the loaded image once it succeeds, or a local resource or bitmap with the label hidden. Text
 * size is kept in mTextSize, and the initAvatarWithSize calls change it for all later loads.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.util.ColorUtil;
import cc.vv.baselibrary.util.ImageUtil;
import cc.vv.lkbasecomponent.util.LKScreenUtil;
import cc.vv.lkbasecomponent.util.LKStringUtil;
import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.loaderplugin.TargetViewCallback;

/**
 * @Description: 头像控件，显示图片或昵称文字
 */
public class LKAvatarView extends RelativeLayout {


    private LKCircleImageView iv_avatar;
    private TextView tv_avatar;

    /**
     * Border settings are read from XML and passed to the image child once, in initView; nothing
     * later changes them.
     */
    private int mBorderWidth = 0;//边框宽度
    private int mBorderColor = Color.WHITE;//边线颜色
    /**
     * Used both as the fallback image and as the background behind the label in initAvatar.
     */
    private int mFillColor = ColorUtil.setBCColor(R.color.color_E31E26);//填充颜色;
    private boolean mBorderOverlay = false;//边框是否覆盖在图片上

    private int mTextColor = Color.WHITE;//字体颜色
    /**
     * Stored in dp, not pixels, and handed to TextView.setTextSize, which reads it as sp.
     */
    private int mTextSize = 12;//字体大小
    private final Context context;

    public LKAvatarView(Context context) {
        this(context, null);
    }

    public LKAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LKAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        initView(mInflater, attrs, defStyleAttr);
    }

    private void initView(LayoutInflater mInflater, AttributeSet attrs, int defStyleAttr) {
        // Inflated with a null root, so the layout's own root layout params are dropped; it is
        // attached by addView at the end of initView.
        View view = mInflater.inflate(R.layout.view_lkaratar, null);
        tv_avatar = (TextView) view.findViewById(R.id.tv_lkav_avatar);
        iv_avatar = (LKCircleImageView) view.findViewById(R.id.iv_lkav_avatar);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LKAvatarView, defStyleAttr, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.LKAvatarView_av_borderWidth, mBorderWidth);
        mBorderColor = a.getColor(R.styleable.LKAvatarView_av_borderColor, mBorderColor);
        mBorderOverlay = a.getBoolean(R.styleable.LKAvatarView_av_borderOverlay, mBorderOverlay);
        mFillColor = a.getColor(R.styleable.LKAvatarView_av_fillColor, mFillColor);
        mTextColor = a.getColor(R.styleable.LKAvatarView_av_textColor, mTextColor);
        // Converts the pixel size back to dp so that it matches mTextSize's unit; the default 12
        // goes to dp2px(12) and back to 12.
        mTextSize = LKScreenUtil.px2dp(a.getDimensionPixelSize(R.styleable.LKAvatarView_av_textSize, LKScreenUtil.dp2px(mTextSize)));

        CharSequence text = a.getText(R.styleable.LKAvatarView_av_text);
        // A missing av_text attribute becomes an empty label instead of null.
        String mText = text == null ? "" : text.toString();

        iv_avatar.setBorderWidth(mBorderWidth);
        iv_avatar.setBorderColor(mBorderColor);
        iv_avatar.setBorderOverlay(mBorderOverlay);
        Drawable mDefaultDrawable = null;
        // If decoding or converting the default picture throws, the drawable stays null and the
        // plain fill colour is shown instead.
        try {
            mDefaultDrawable = ImageUtil.bitmap2Drawable(context, BitmapFactory.decodeResource(getResources(), R.mipmap.default_user_avatar));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultDrawable != null) {
            iv_avatar.setImageDrawable(mDefaultDrawable);
        } else {
            iv_avatar.setImageDrawable(new ColorDrawable(mFillColor));
        }
        tv_avatar.setTextColor(mTextColor);
        tv_avatar.setTextSize(mTextSize);
        tv_avatar.setText(mText);
        // Recycled only after every attribute has been read; reading from it after this is not
        // allowed.
        a.recycle();
        addView(view);
    }

    /**
     * Shows only the text; the image is set to GONE so it takes no space.
     */
    public void setText(String text) {
        tv_avatar.setText(text);
        tv_avatar.setVisibility(VISIBLE);
        iv_avatar.setVisibility(GONE);
    }

    public void setTextColor(@ColorInt int textColor) {
        tv_avatar.setTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        tv_avatar.setTextSize(textSize);
    }

    /**
     * @param nick   昵称，用于生成图片加载前或失败时显示的文字
     * @param avatar 头像地址
     * @param size   大小
     */
    public void initAvatar(String nick, String avatar, int size) {
        initAvatar(nick, avatar, size, mFillColor);
    }

    /**
     * The new text size is stored in the field, so it also applies to every later initAvatar call.
     */
    public void initAvatarWithSize(String nick, String avatar, int size, int textSize) {
        this.mTextSize = textSize;
        initAvatar(nick, avatar, size);
    }

    public void initAvatarWithSize(String nick, String avatar, int size, int textSize, int fillColor) {
        this.mTextSize = textSize;
        initAvatar(nick, avatar, size, fillColor);
    }

    public void initAvatar(String nick, String avatar, int size, int fillColor) {
        // An empty or null nickname is replaced by a default name from string resources, so the
        // label is rarely blank.
        if (TextUtils.isEmpty(nick)) {
            nick = LKStringUtil.getString(R.string.app_avatar_name);
        }
        // Both children stay visible: the label sits over the fill colour until an image arrives.
        tv_avatar.setVisibility(VISIBLE);
        iv_avatar.setVisibility(VISIBLE);
        iv_avatar.setImageDrawable(new ColorDrawable(fillColor));
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(nick)) {
            char first = nick.charAt(0);
            // A first char between 'A' and 'z' gives the first two chars with the first
            // upper-cased, e.g. "alice" becomes "Al". Otherwise names of three or more chars give
            // their last two, e.g. "张小明" becomes "小明", and shorter names are used whole.
            if ('A' <= first && 'z' >= first) {
                buffer.append(charToUpperCase(first));
                if (nick.length() >= 2) {
                    buffer.append(nick.charAt(1));
                }
            } else {
                if (nick.length() >= 3) {
                    buffer.append(nick.substring(nick.length() - 2, nick.length()));
                } else {
                    buffer.append(nick);
                }
            }
        }
        tv_avatar.setText(buffer.toString());
        tv_avatar.setTextSize(mTextSize);
        if (!TextUtils.isEmpty(avatar)) {
            // The anonymous callback can only capture an effectively final variable, and nick was
            // reassigned above.
            final String finalNick = nick;
            LKImage.load().load(avatar).gifRepeatCount(0).into(new TargetViewCallback<LKCircleImageView>(iv_avatar) {
                @Override
                public void onSuccess(Drawable result) {
                    // INVISIBLE rather than GONE, so the label keeps its place in the layout while
                    // hidden.
                    tv_avatar.setVisibility(INVISIBLE);
                    iv_avatar.setImageDrawable(result);
                }

                @Override
                public void onStart(Drawable placeholderDrawable) {
                    super.onStart(placeholderDrawable);
                    tv_avatar.setVisibility(VISIBLE);
                    iv_avatar.setImageDrawable(new ColorDrawable(fillColor));
                }

                @Override
                public void onFail(Drawable errorPlaceholder) {
                    super.onFail(errorPlaceholder);
                    tv_avatar.setVisibility(VISIBLE);
                    iv_avatar.setImageDrawable(new ColorDrawable(fillColor));
                    StringBuffer buffer = new StringBuffer();
                    if (!TextUtils.isEmpty(finalNick)) {
                        char first = finalNick.charAt(0);
                        if ('A' <= first && 'z' >= first) {
                            buffer.append(charToUpperCase(first));
                            if (finalNick.length() >= 2) {
                                buffer.append(finalNick.charAt(1));
                            }
                        } else {
                            if (finalNick.length() >= 3) {
                                buffer.append(finalNick.substring(finalNick.length() - 2, finalNick.length()));
                            } else {
                                buffer.append(finalNick);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a local drawable resource with no label; the text view is GONE.
     */
    public void initAvatar(int rescouseId) {
        tv_avatar.setVisibility(GONE);
        iv_avatar.setVisibility(VISIBLE);
        iv_avatar.setImageResource(rescouseId);
    }

    /**
     * Same as the resource overload, but for a bitmap that is already in memory.
     */
    public void initAvatar(Bitmap bitmap) {
        tv_avatar.setVisibility(GONE);
        iv_avatar.setVisibility(VISIBLE);
        iv_avatar.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return iv_avatar;
    }

    /**
     * Upper-cases ASCII letters only by subtracting 32: 'b' (98) becomes 'B' (66). Every other
     * char is returned unchanged.
     */
    private char charToUpperCase(char c) {
        int code = c;
        if ((code <= 'z') && (code >= 'a')) {
            code = code - 32;
            c = (char) code;
        }
        return c;
    }
}
