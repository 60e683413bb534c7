/*
 * Builds and updates a MaterialButton's background. g() stacks a transparent under layer and the
 * filled, stroked shape, wraps them with the insets and a ripple, sets the result as the button's
 * background and keeps the stack in r. a(), b(), c() and d() dig back into r to find the mask and
 * the two shapes, so e() and h() can change shape and stroke on the live drawables without a
 * rebuild. Before g() has run, r is null: those calls only store the new values, and the next g()
 * picks them up. f() changes the top and bottom insets and rebuilds unless o is set.
 */
package t3;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.zenroren.backupapps.R;

public class MaterialButtonHelper
{
    /**
     * True from API 21, where RippleDrawable exists; it decides how r is nested.
     */
    public static final boolean t = android.os.Build.VERSION.SDK_INT >= 21;
    // Insets: c left, e top, d right, f bottom.
    public int f;
    public int c;
    public int d;
    public int e;

    /**
     * When true, the under layer's stroke takes colorSurface; when false its stroke color is 0,
     * which is transparent.
     */
    public boolean n = false;

    public int g;

    /**
     * Tint mode of the main shape, applied only when non-null.
     */
    public PorterDuff.Mode i;
    /**
     * Fill tint list of the main shape.
     */
    public ColorStateList j;
    /**
     * Ripple color, passed through RippleUtils.sanitizeRippleDrawableColor before every use.
     */
    public ColorStateList l;
    /**
     * Stroke color of the main shape, drawn with width h.
     */
    public ColorStateList k;

    /**
     * Shape appearance given to every layer that g() builds, and pushed to the live layers by e().
     */
    public ShapeAppearanceModel b;

    // Mask drawable of the ripple.
    public Drawable m;
    public LayerDrawable r;

    /**
     * Elevation set on the main shape at the end of g().
     */
    public int s;
    // Stroke width.
    public int h;

    public boolean p = false;
    /**
     * When set, f() only stores the insets and leaves the rebuild to a later g().
     */
    public boolean o = false;
    public boolean q;


    /**
     * The button whose background is built here and whose padding f() shifts.
     */
    public final MaterialButton a;

    /**
     * Stores the model and applies it to the main shape, the under layer and the mask, so the live
     * drawables and any later g() agree.
     */
    public void e(ShapeAppearanceModel model)
    {
        this.b = model;

        // Before g() runs r is null, so only b changes.
        MaterialShapeDrawable cachedBackgroundDrawable = b();
        if (cachedBackgroundDrawable != null)
        {
            cachedBackgroundDrawable.setShapeAppearanceModel(model);
            cachedBackgroundDrawable.invalidateSelf();
        }

        MaterialShapeDrawable materialShapeDrawable = d();
        if (materialShapeDrawable != null)
        {
            materialShapeDrawable.setShapeAppearanceModel(model);
            materialShapeDrawable.invalidateSelf();
        }

        if (a() != null)
        {
            // The mask is reached through the Shapeable interface on both layouts.
            a().setShapeAppearanceModel(model);
        }
    }

    /**
     * Rebuilds the background from the current fields. Each call replaces r and m, so drawables
     * from an earlier call are no longer reached through this helper.
     */
    public final void g()
    {
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(b);

        // Sets up the elevation overlay from the button's context, so the shape can tint itself
        // for elevation s.
        materialShapeDrawable.initializeElevationOverlay(a.getContext());
        DrawableCompat.setTintList(materialShapeDrawable, j);

        if (i != null)
        {
            DrawableCompat.setTintMode(materialShapeDrawable, i);
        }

        materialShapeDrawable.setStroke(h, k);


        MaterialShapeDrawable pressedLayer = new MaterialShapeDrawable(b);
        // Tint 0 is transparent, so this layer adds no fill of its own.
        pressedLayer.setTint(0);
        pressedLayer.setStroke(h, n ? MaterialColors.getColor(a, R.attr.colorSurface) : 0);

        Drawable rippleDrawable;
        if (t)
        {
            Drawable maskDrawable = new MaterialShapeDrawable(b);
            this.m = maskDrawable;
            // Tint -1 is opaque white. The mask only bounds the ripple to the shape, so its color
            // is not seen.
            DrawableCompat.setTint(maskDrawable, -1);
            ColorStateList colorStateList = RippleUtils.sanitizeRippleDrawableColor(l);

            // InsetDrawable takes left, top, right, bottom, which is why the order is c, e, d, f.
            rippleDrawable = new RippleDrawable(colorStateList, new InsetDrawable(new LayerDrawable(new Drawable[] {pressedLayer, materialShapeDrawable}), c, e, d, f), this.m);
            // Here r is the ripple itself: layer 0 is the inset content, layer 1 the mask m.
            r = (LayerDrawable) rippleDrawable;
        }
        else
        {
            Drawable maskDrawable = new RippleDrawableCompat(b);
            this.m = maskDrawable;
            DrawableCompat.setTintList(maskDrawable, RippleUtils.sanitizeRippleDrawableColor(l));
            // Below API 21 r holds three layers with m at index 2, so a() returns m in both
            // layouts.
            r = new LayerDrawable(new Drawable[] {pressedLayer, materialShapeDrawable, this.m});
            rippleDrawable = new InsetDrawable(r, c, e, d, f);
        }
        a.setBackgroundDrawable(rippleDrawable);

        // This runs after r is set, because b() reads its shape out of r.
        MaterialShapeDrawable drawable = b();
        if (drawable != null)
        {
            drawable.setElevation(s);
        }
    }


    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel model)
    {
        this.a = button;
        this.b = model;
    }

    public Shapeable a()
    {
        // With three or more layers it returns layer 2, with exactly two it returns layer 1, and
        // with no r or fewer than two layers it returns null.
        return (r != null && r.getNumberOfLayers() > 1)
                ? (Shapeable) (r.getNumberOfLayers() > 2
                ? r.getDrawable(2)
                : r.getDrawable(1))
                : null;
    }

    public MaterialShapeDrawable b() {
        return c(false);
    }

    // Layer 0 is the surface-colored stroke layer, layer 1 the background shape.
    public final MaterialShapeDrawable c(boolean pressedLayer) {
        // Null until g() has set r.
        if (r != null && r.getNumberOfLayers() > 0)
        {
            LayerDrawable layerDrawable = this.r;
            if (t) {
                // From API 21 the two layers sit inside the InsetDrawable at ripple layer 0.
                layerDrawable = (LayerDrawable)((InsetDrawable)this.r.getDrawable(0)).getDrawable();
            }

            // For example, d() calls c(true) and gets index 0, the transparent stroke layer; b()
            // calls c(false) and gets index 1, the filled shape.
            return (MaterialShapeDrawable) layerDrawable.getDrawable(pressedLayer ? 0 : 1);
        }
        return null;
    }

    public final MaterialShapeDrawable d() {
        return c(true);
    }

    // Sets the top and bottom insets and shifts the padding by the change.
    public final void f(int top, int bottom)
    {
        // The padding is read before the insets change or g() runs, so the shift below starts from
        // the values the button had on entry.
        int paddingStart = ViewCompat.getPaddingStart(a);
        int paddingTop = a.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(a);
        int paddingBottom = a.getPaddingBottom();
        int oldInsetTop = e;
        int oldInsetBottom = f;

        f = bottom;
        e = top;
        // With o set, the new insets are only stored; the next g() uses them.
        if (!o)
        {
            g();
        }

        // Padding moves by the inset change, e.g. padding 10 with inset 4 to 6 gives 12, so
        // content keeps its place inside the background.
        ViewCompat.setPaddingRelative(a, paddingStart, (paddingTop + top) - oldInsetTop, paddingEnd, (paddingBottom + bottom) - oldInsetBottom);
    }

    /**
     * Repeats g()'s stroke calls on the existing layers instead of building new ones.
     */
    public final void h()
    {
        MaterialShapeDrawable drawable = b();
        MaterialShapeDrawable layer = d();

        // The under layer is updated only when the main shape exists; both come out of the same r.
        if (drawable != null)
        {
            drawable.setStroke(h, k);

            if (layer != null)
            {
                layer.setStroke(h, n ? MaterialColors.getColor(a, R.attr.colorSurface) : 0);
            }
        }
    }
}
