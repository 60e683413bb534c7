package t3;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.zenroren.backupapps.R;

import j0.z_2;

import j4.f_2;
import j4.i_2;
import j4.m_2;

import s0.b_2;

public class a_2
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

    public boolean n = false;

    public int g;

    public PorterDuff.Mode i;
    public ColorStateList j;
    public ColorStateList l;
    public ColorStateList k;

    public i_2 b;

    // Mask drawable of the ripple.
    public Drawable m;
    public LayerDrawable r;

    public int s;
    // Stroke width.
    public int h;

    public boolean p = false;
    public boolean o = false;
    public boolean q;


    public final MaterialButton a;

    public void e(i_2 model)
    {
        this.b = model;

        // Before g() runs r is null, so only b changes.
        f_2 cachedBackgroundDrawable = b();
        if (cachedBackgroundDrawable != null)
        {
            cachedBackgroundDrawable.e.a = model;
            cachedBackgroundDrawable.invalidateSelf();
        }

        f_2 materialShapeDrawable = d();
        if (materialShapeDrawable != null)
        {
            materialShapeDrawable.e.a = model;
            materialShapeDrawable.invalidateSelf();
        }

        if (a() != null)
        {
            a().setShapeAppearanceModel(model);
        }
    }

    public final void g()
    {
        f_2 materialShapeDrawable = new f_2(b);

        materialShapeDrawable.n(a.getContext());
        d0.a_2.k(materialShapeDrawable, j);

        if (i != null)
        {
            d0.a_2.l(materialShapeDrawable, i);
        }

        materialShapeDrawable.s(h, k);


        f_2 pressedLayer = new f_2(b);
        // Tint 0 is transparent, so this layer adds no fill of its own.
        pressedLayer.setTint(0);
        pressedLayer.r(h, n ? b_2.b(a, R.attr.colorSurface) : 0);

        Drawable rippleDrawable;
        if (t)
        {
            Drawable maskDrawable = new f_2(b);
            this.m = maskDrawable;
            d0.a_2.j(maskDrawable, -1);
            ColorStateList colorStateList = h4.b_2.a(l);

            rippleDrawable = new RippleDrawable(colorStateList, new InsetDrawable(new LayerDrawable(new Drawable[] {pressedLayer, materialShapeDrawable}), c, e, d, f), this.m);
            // Here r is the ripple itself: layer 0 is the inset content, layer 1 the mask m.
            r = (LayerDrawable) rippleDrawable;
        }
        else
        {
            Drawable maskDrawable = new h4.a_2(b);
            this.m = maskDrawable;
            d0.a_2.k(maskDrawable, h4.b_2.a(l));
            // Below API 21 r holds three layers with m at index 2, so a() returns m in both
            // layouts.
            r = new LayerDrawable(new Drawable[] {pressedLayer, materialShapeDrawable, this.m});
            rippleDrawable = new InsetDrawable(r, c, e, d, f);
        }
        a.setInternalBackground(rippleDrawable);

        f_2 drawable = b();
        if (drawable != null)
        {
            drawable.o(s);
        }
    }


    public a_2(MaterialButton button, i_2 model)
    {
        this.a = button;
        this.b = model;
    }

    public m_2 a()
    {
        return (r != null && r.getNumberOfLayers() > 1)
                ? (m_2) (r.getNumberOfLayers() > 2
                ? r.getDrawable(2)
                : r.getDrawable(1))
                : null;
    }

    public f_2 b() {
        return c(false);
    }

    // Layer 0 is the surface-colored stroke layer, layer 1 the background shape.
    public final f_2 c(boolean pressedLayer) {
        if (r != null && r.getNumberOfLayers() > 0)
        {
            LayerDrawable layerDrawable = this.r;
            if (t) {
                // From API 21 the two layers sit inside the InsetDrawable at ripple layer 0.
                layerDrawable = (LayerDrawable)((InsetDrawable)this.r.getDrawable(0)).getDrawable();
            }

            return (f_2) layerDrawable.getDrawable(pressedLayer ? 0 : 1);
        }
        return null;
    }

    public final f_2 d() {
        return c(true);
    }

    // Sets the top and bottom insets and shifts the padding by the change.
    public final void f(int top, int bottom)
    {
        int paddingStart = z_2.r(a);
        int paddingTop = a.getPaddingTop();
        int paddingEnd = z_2.q(a);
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
        z_2.M(a, paddingStart, (paddingTop + top) - oldInsetTop, paddingEnd, (paddingBottom + bottom) - oldInsetBottom);
    }

    /**
     * Repeats g()'s stroke calls on the existing layers instead of building new ones.
     */
    public final void h()
    {
        f_2 drawable = b();
        f_2 layer = d();

        if (drawable != null)
        {
            drawable.s(h, k);

            if (layer != null)
            {
                layer.r(h, n ? b_2.b(a, R.attr.colorSurface) : 0);
            }
        }
    }
}
