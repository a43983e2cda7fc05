/*
 * Builds a fixed list of 38 filter presets, renders a 100 by 100 thumbnail of the loader's source
 * bitmap through each one with the native CGE library, and appends one FilterItem per preset to
 * the shared EditorState list. It runs on Dispatchers.Default, launched by FilterLoader with the
 * favourite names read from Realm, and checks EditorState.cancelled before each preset. When the
 * loop ends it launches MarkLoadedCoroutine on the main dispatcher as a child, so that UI step
 * runs only after every item has been added or skipped.
 */
package app.editor;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import f.a.a.a.filter.FilterItem;
import app.editor.filter.FilterPreset;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.wysaid.nativePort.CGENativeLibrary;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * A suspend lambda with two parameters: the coroutine machinery calls create to get a fresh
 * instance bound to a scope, then invokeSuspend runs the body.
 */
@DebugMetadata(c="com.galtabex.photoeditorbeautiful.editor.EditorPresenter$loadFilter$1$2", f="EditorPresenter.kt", l={}, m="invokeSuspend")
public final class LoadFiltersCoroutine
extends SuspendLambda
implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Favourite names copied out of Realm; each preset's name is looked up with contains, so
    // duplicates change nothing and an empty list leaves every item unmarked.
    public final ArrayList<String> favoriteNames;
    // Gives access to the source bitmap and to EditorState, where the cancelled flag, the item
    // list and the view live.
    public final FilterLoader loader;
    // Set only by create; the constructor leaves it null.
    public Object scope;

    // Arity 2 matches Function2; completion is the continuation resumed when the body finishes,
    // and it is null for the instance FilterLoader builds.
    public LoadFiltersCoroutine(FilterLoader filterLoader, ArrayList<String> favoriteNames, Continuation completion) {
        super(2, completion);
        this.loader = filterLoader;
        this.favoriteNames = favoriteNames;
    }

    // Never reuses this instance: it builds a copy that shares the same loader and list, so each
    // launch has its own state.
    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        LoadFiltersCoroutine coroutine = new LoadFiltersCoroutine(this.loader, this.favoriteNames, completion);
        // The scope is kept so invokeSuspend can launch the follow-up step in the same scope.
        coroutine.scope = object;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    // Used when the lambda is called directly; it creates a bound copy and runs its body at once
    // with Unit as the resume value.
    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
        return ((LoadFiltersCoroutine) (Continuation) this.create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
    }

    // The body has no suspension point, so one call runs all 38 presets to the end and returns
    // Unit.
    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows if the coroutine was resumed with a failure, so no thumbnails are built in that
        // case.
        ResultKt.throwOnFailure(object);
        // Needs create to have run first; on an instance made only by the constructor this is null
        // and the final launch has no scope to use.
        CoroutineScope coroutineScope = (CoroutineScope)this.scope;
        // Every preset holds a list of command strings applied in order; Original also goes
        // through the native library, so its thumbnail is produced the same way as the others.
        FilterPreset filterOriginal = new FilterPreset(CollectionsKt.listOf("@adjust brightness 0"), "Original", "");
        FilterPreset filterB3 = new FilterPreset(CollectionsKt.listOf("@adjust brightness 0.1", "@adjust contrast 1.1", "@adjust saturation 1.3", "@pixblend screen 243 106 188 55 100"), "B3", "Strawberry");
        FilterPreset filterF1 = new FilterPreset(CollectionsKt.listOf("@adjust brightness 0.2", "@adjust contrast 0.9", "@adjust saturation 0.85", "@adjust hsl 0.05 0 0", "@pixblend darken 66 10 14 50 100"), "F1", "Pure");
        FilterPreset filterG1 = new FilterPreset(CollectionsKt.listOf("@adjust brightness 0.1", "@adjust contrast 0.9", "@adjust saturation 1.5"), "G1", "Warm");
        FilterPreset filterH1 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.3", "@pixblend lighten 161 44 199 80 100"), "H1", "Apple");
        FilterPreset filterI1 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.2", "@adjust saturation 1.2", "@pixblend overlay 127 187 227 45 100"), "I1", "Goodbye");
        FilterPreset filterD3 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.1", "@adjust brightness 0.1", "@adjust saturation 0", "@pixblend overlay 0 0 0 0 100"), "D3", "Monochrome");
        FilterPreset filterI2 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 0.95", "@adjust brightness -0.05", "@adjust saturation 1.5", "@pixblend hue 3 230 26 40 100"), "I2", "Goodbye");
        FilterPreset filterC2 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 0.85", "@adjust brightness 0.1", "@adjust saturation 0.75", "@pixblend softlight 173 205 239 255 100"), "C2", "Light");
        FilterPreset filterF2 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 0.75", "@adjust brightness 0.15", "@adjust saturation 0.85", "@pixblend softlight 240 149 128 40 100"), "F2", "Pure");
        FilterPreset filterK2 = new FilterPreset(CollectionsKt.listOf("@adjust brightness 0.1", "@adjust saturation 1.6", "@pixblend screen 204 68 0 100 100"), "K2", "Vacation");
        FilterPreset filterB4 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.1", "@adjust brightness 0.1", "@pixblend screen 58 3 57 200 100"), "B4", "Strawberry");
        FilterPreset filterC3 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 0.9", "@adjust brightness 0.1", "@pixblend overlay 62 162 253 120 100"), "C3", "Light");
        FilterPreset filterK1 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 0.9", "@adjust brightness 0.1", "@pixblend overlay 253 182 62 100 100"), "K1", "Vacation");
        FilterPreset filterG2 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.1", "@adjust brightness 0.15", "@adjust saturation 1.1", "@pixblend colorburn 255 209 101 30 100"), "G2", "Warm");
        FilterPreset filterE3 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.1", "@adjust brightness 0.15", "@adjust saturation 1.1", "@pixblend colorburn 115 118 236 50 100"), "E3", "Lala");
        FilterPreset filterG3 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.1", "@adjust brightness 0.05", "@pixblend multiply 225 228 175 130 100"), "G3", "Warm");
        FilterPreset filterC4 = new FilterPreset(CollectionsKt.listOf("@adjust brightness 0.05", "@pixblend softlight 62 162 253 130 100"), "C4", "Light");
        FilterPreset filterI3 = new FilterPreset(CollectionsKt.listOf("@adjust brightness 0.05", "@pixblend softlight 110 253 62 130 100"), "I3", "Goodbye");
        FilterPreset filterG4 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.5", "@adjust brightness 0.05", "@adjust saturation 1.1", "@pixblend multiply 225 228 175 130 100"), "G4", "Warm");
        FilterPreset filterH2 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.15", "@pixblend difference 0 13 255 60 100"), "H2", "Apple");
        FilterPreset filterE4 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.15", "@pixblend softlight 47 185 105 40 100"), "E4", "Lala");
        // From here on, several commands are packed into one string. The whole string goes to
        // CGENativeLibrary.filterImage_MultipleEffects in one call, so that call must accept chained commands.
        FilterPreset filterA1 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.15 @adjust exposure 0.2 @adjust shadowhighlight -12 60 @adjust hsl 1 -0.2 0"), "A1", "Natural");
        FilterPreset filterA2 = new FilterPreset(CollectionsKt.listOf("@adjust contrast 1.2 @adjust whitebalance 0.11 1.08 @adjust level 0.06 0.95 0.72"), "A2", "Natural");
        FilterPreset filterA3 = new FilterPreset(CollectionsKt.listOf("@curve R(0, 0)(95, 117)(255, 255)G(0, 0)(108, 141)(255, 255)B(0, 0)(184, 175)(255, 255) @adjust shadowhighlight -17 99"), "A3", "Natural");
        FilterPreset filterA4 = new FilterPreset(CollectionsKt.listOf("@adjust exposure 0.1 @adjust shadowhighlight -83 13 @adjust colorbalance -0.02 0.11 0.15"), "A4", "Natural");
        FilterPreset filterB1 = new FilterPreset(CollectionsKt.listOf("@curve R(0, 0)(87, 109)(255, 255)G(0, 0)(143, 157)(255, 255) @adjust whitebalance 0.03 0.94 @adjust contrast 0.8"), "B1", "Strawberry");
        FilterPreset filterB2 = new FilterPreset(CollectionsKt.listOf("@curve R(0, 0)(94, 121)(255, 255) @adjust brightness 0.06"), "B2", "Strawberry");
        FilterPreset filterC1 = new FilterPreset(CollectionsKt.listOf("@adjust whitebalance -0.2 0.98 @adjust contrast 1.28 @curve RGB(0, 0)(62, 82)(255, 255)"), "C1", "Light");
        FilterPreset filterE1 = new FilterPreset(CollectionsKt.listOf("@adjust hsl 0 -0.26 0.11 @adjust whitebalance -0.11 0.94 @adjust exposure 0.1"), "E1", "Lala");
        FilterPreset filterE2 = new FilterPreset(CollectionsKt.listOf("@adjust brightness 0.06 @curve B(0, 0)(94, 125)(255, 255)"), "E2", "Lala");
        FilterPreset filterD1 = new FilterPreset(CollectionsKt.listOf("@adjust saturation 0 @adjust contrast 1.16 @adjust level 0 1 1.11"), "D1", "Monochrome");
        FilterPreset filterD2 = new FilterPreset(CollectionsKt.listOf("@adjust monochrome 0 0 0 0 0 0 @curve G(0, 0)(122, 129)(255, 255) @adjust contrast 1.04"), "D2", "Monochrome");
        FilterPreset filterD5 = new FilterPreset(CollectionsKt.listOf("@adjust monochrome 0 0 0 0 0 0 @adjust contrast 1.04 @adjust whitebalance -0.1 0.94"), "D5", "Monochrome");
        FilterPreset filterD4 = new FilterPreset(CollectionsKt.listOf("@adjust monochrome 0 0 0 0 0 0 @adjust contrast 1.04 @curve R(0, 0)(114, 137)(255, 255)G(0, 0)(119, 132)(255, 255)"), "D4", "Monochrome");
        FilterPreset filterK3 = new FilterPreset(CollectionsKt.listOf("@adjust brightness -0.15 @adjust contrast 1.08 @adjust saturation 1.08"), "K3", "Vacation");
        FilterPreset filterK4 = new FilterPreset(CollectionsKt.listOf("@adjust brightness -0.15 @adjust contrast 1.08 @adjust saturation 1.08 @curve R(0, 0)(137, 95)(255, 255)G(0, 0)(137, 114)(255, 255)RGB(0, 0)(143, 149)(255, 255) "), "K4", "Vacation");
        FilterPreset filterK5 = new FilterPreset(CollectionsKt.listOf("@adjust brightness -0.15 @adjust contrast 1.08 @adjust saturation 1.08 @curve G(0, 0)(137, 135)(255, 255)B(0, 0)(133, 113)(255, 255)"), "K5", "Vacation");
        // This list, not declaration order, sets each preset's position and the order items are
        // added; for example C3 is declared early but sits at position 11.
        Iterator<FilterPreset> iterator = CollectionsKt.<FilterPreset>listOf(new FilterPreset[]{filterOriginal, filterA1, filterA2, filterA3, filterA4, filterB1, filterB2, filterB3, filterB4, filterC1, filterC2, filterC3, filterC4, filterD1, filterD2, filterD3, filterD4, filterD5, filterE1, filterE2, filterE3, filterE4, filterF1, filterF2, filterG1, filterG2, filterG3, filterG4, filterH1, filterH2, filterI1, filterI2, filterI3, filterK1, filterK2, filterK3, filterK4, filterK5}).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            FilterPreset preset = iterator.next();
            // The index advances even for skipped presets, so position always equals the preset's
            // place in the list.
            int nextIndex = index + 1;
            int position = index;
            // Cancellation is checked per preset rather than by breaking out: once set, the
            // remaining presets are skipped, but the loop still runs to the end and the follow-up
            // launch still happens.
            if (!this.loader.editorState.cancelled) {
                // A fresh thumbnail is taken from the source for each preset, so one preset's
                // effects never carry into the next; extractThumbnail scales and centre-crops to
                // 100 by 100.
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(this.loader.sourceBitmap, 100, 100);
                // Commands are chained: each call receives the bitmap returned by the previous
                // one. A one-entry list makes a single call even when its string holds several
                // commands.
                Iterator<String> commandIterator = preset.commands.iterator();
                while (commandIterator.hasNext()) {
                    String command = commandIterator.next();
                    bitmap = CGENativeLibrary.filterImage_MultipleEffects(bitmap, command, 1.0f);
                }
                // The flag comes from the list copied when FilterLoader ran, so it reflects the
                // favourites at that moment.
                boolean favorite = this.favoriteNames.contains(preset.name);
                // Presets after the first eleven are flagged differently
                if (position <= 10) {
                    // Positions 0 to 10, Original through C2, get false as the fourth argument;
                    // from C3 at position 11 onward they get true. Items are appended in list
                    // order.
                    this.loader.editorState.filterItems.add(new FilterItem(bitmap, preset, false, false, favorite));
                } else {
                    this.loader.editorState.filterItems.add(new FilterItem(bitmap, preset, false, true, favorite));
                }
            }
            index = nextIndex;
        }
        // Launched in this coroutine's own scope, so MarkLoadedCoroutine is a child and this job
        // completes only after it does; it runs whether or not loading was cancelled.
        BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new MarkLoadedCoroutine(this, null));
        return Unit.INSTANCE;
    }
}
