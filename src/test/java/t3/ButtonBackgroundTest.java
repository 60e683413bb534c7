/*
 * Robolectric test that inflates the home layout under the app theme, takes its backup button and
 * wraps it in a MaterialButtonHelper built with an 8-corner shape. Setup fills the helper's
 * single-letter fields with distinct values and then calls g(). Each test then checks the button's
 * background drawable tree by object identity and by stroke and inset values. The three tests
 * check shape propagation, inset changes with the matching padding shift, and re-application of
 * the stroke.
 */
package t3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.zenroren.backupapps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonBackgroundTest {
    /**
     * Eight-unit corners for the initial build; the first test swaps in a 20-unit model to see
     * that e() replaces this on every layer.
     */
    private final ShapeAppearanceModel shape = ShapeAppearanceModel.builder().setAllCornerSizes(8f).build();
    private MaterialButton button;
    private MaterialButtonHelper helper;

    @Before
    public void inflateButton() {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        button = LayoutInflater.from(themed).inflate(R.layout.activity_home, null).findViewById(R.id.button_backup);
        helper = new MaterialButtonHelper(button, shape);
        // The numbers 1 to 5 are all different, so each assertion shows which field ended up
        // where; the first test expects c, e, d, f as the left, top, right and bottom of the inset
        // rect.
        helper.c = 1;
        helper.e = 2;
        helper.d = 3;
        helper.f = 4;
        helper.h = 5;
        helper.j = ColorStateList.valueOf(Color.BLUE);
        helper.k = ColorStateList.valueOf(Color.RED);
        helper.l = ColorStateList.valueOf(Color.GRAY);
        // g() runs only after every field is set, and all tests read the background it leaves on
        // the button.
        helper.g();
    }

    private InsetDrawable inset() {
        // A background that is not a RippleDrawable with an InsetDrawable as layer 0 throws
        // ClassCastException and fails the test.
        return (InsetDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0);
    }

    private Rect insets() {
        Rect insets = new Rect();
        inset().getPadding(insets);
        return insets;
    }

    @Test
    public void backgroundIsARippleOverTheStrokeAndShapeLayers() {
        LayerDrawable layers = (LayerDrawable) inset().getDrawable();
        // Layer order matters: d() sits under b(), and both take stroke width h = 5, but only b()
        // takes colour k.
        assertSame(helper.d(), layers.getDrawable(0));
        assertSame(helper.b(), layers.getDrawable(1));
        assertEquals(5f, helper.b().getStrokeWidth(), 0f);
        assertEquals(Color.RED, helper.b().getStrokeColor().getDefaultColor());
        assertEquals(5f, helper.d().getStrokeWidth(), 0f);
        assertEquals(new Rect(1, 2, 3, 4), insets());
        // The ripple's mask layer must be the very object that a() returns, not an equal copy.
        assertSame(((RippleDrawable) button.getBackground()).findDrawableByLayerId(android.R.id.mask), helper.a());

        ShapeAppearanceModel rounder = ShapeAppearanceModel.builder().setAllCornerSizes(20f).build();
        helper.e(rounder);
        assertSame(rounder, helper.b().getShapeAppearanceModel());
        assertSame(rounder, helper.d().getShapeAppearanceModel());
        assertSame(rounder, ((MaterialShapeDrawable) helper.a()).getShapeAppearanceModel());
    }

    @Test
    public void newInsetsRebuildTheBackgroundAndShiftThePadding() {
        int top = button.getPaddingTop();
        int bottom = button.getPaddingBottom();
        Drawable before = button.getBackground();
        // With e = 2 and f = 4, the call f(6, 9) gives the rect (1, 6, 3, 9) and grows the top
        // padding by 6 − 2 = 4 and the bottom padding by 9 − 4 = 5.
        helper.f(6, 9);
        assertNotSame(before, button.getBackground());
        assertEquals(new Rect(1, 6, 3, 9), insets());
        assertEquals(top + 4, button.getPaddingTop());
        assertEquals(bottom + 5, button.getPaddingBottom());

        // With o set, f(2, 4) still stores the values and undoes the shift (−4 and −5 back to the
        // start), but it keeps the same background object.
        helper.o = true;
        before = button.getBackground();
        helper.f(2, 4);
        assertSame(before, button.getBackground());
        assertEquals(2, helper.e);
        assertEquals(4, helper.f);
        assertEquals(top, button.getPaddingTop());
        assertEquals(bottom, button.getPaddingBottom());
    }

    @Test
    public void strokeIsSetAgainOnBothLayers() {
        // h() is called again after new values: width 7 goes to both layers, but d() keeps a
        // transparent stroke while n is false and turns white once n is set.
        helper.h = 7;
        helper.k = ColorStateList.valueOf(Color.GREEN);
        helper.h();
        assertEquals(7f, helper.b().getStrokeWidth(), 0f);
        assertEquals(Color.GREEN, helper.b().getStrokeColor().getDefaultColor());
        assertEquals(7f, helper.d().getStrokeWidth(), 0f);
        assertEquals(Color.TRANSPARENT, helper.d().getStrokeColor().getDefaultColor());

        helper.n = true;
        helper.h();
        assertEquals(Color.WHITE, helper.d().getStrokeColor().getDefaultColor());
    }
}
