package app.locale

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import animation.AnimatedValue
import animation.Animations
import builders.Builders
import collections.CollectionSizes
import collections.CollectionText
import collections.EmptyValues
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.n_2
import components.ComponentRegistry
import composeutil.ComposeHelpers
import concurrency.BackgroundExecutors
import concurrency.Latch
import coroutinecontext.EmptyContext
import facedetect.FaceDetectorClient
import facedetect.FaceDetectorEngine
import facedetect.FaceDetectorRegistry
import faceoptions.DetectorOptions
import fontfiles.FontFiles
import fontinfo.FontInfo
import fontres.FontFamilyEntry
import functions.Action0
import functions.Action1
import functions.Action2
import geometry.DensityInfo
import geometry.Direction
import geometry.PackedSize
import graphics.ColorFilterSpec
import graphics.ColorValues
import hooks.SetupHooks
import http.MapParameterSet
import http.ParameterSet
import http.ParameterSource
import http.UrlCoding
import imagebuild.ImageFetcherFactory
import imagecompose.AsyncImageRestart
import imagecompose.ImageLocals
import imagecompose.ImageTransforms
import imageloader.ImageFetcher
import imageloader.ImageFetcherHolder
import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.serialization.KSerializer
import lambdas.ComposableBlock
import layout.BoxLayout
import layout.LayoutAlignment
import layout.LayoutDefaults
import layout.RowLayout
import layout.SizeModifiers
import layout.SpacedArrangement
import layoutfn.LayoutMaterializer
import lines.LineSource
import measure.MeasureRule
import measure.ScaleMode
import measure.ScaleModes
import measure.SizeChangedModifier
import modifiers.ModifierExtensions
import node.NodeFactory
import node.NodeOperations
import node.NodeSetter
import numbers.UnsignedInt
import platform.PlatformLocals
import platform.ViewConfig
import runnables.TaskRunnable
import runtime.ComposerDefaults
import runtime.EmptyMarker
import runtime.GroupComposer
import runtime.LocalKey
import runtime.MutableValue
import runtime.RestartScope
import runtime.RuntimeFunctions
import runtime.ScopeHolder
import saveable.SaveableState
import semantics.SemanticsModifiers
import sequences.OnceSequence
import serializers.CompositeSerializer
import serializers.OptionalSerializer
import serializers.TextSerializer
import shapes.Shapes
import strings.TextIndent
import strings.TextReplace
import strings.TextTrim
import support.Helpers
import tagging.TagAction
import tasks.TaskScope
import textstyle.TextAlignment
import textui.TextElement
import ui.UiAlignment
import ui.UiAlignments
import ui.UiModifier
import ui.UiModifierRoot
import units.UnitConversions

abstract class AppUtils : SetupHooks {

    constructor() {
        // The map is created but not kept.
        ConcurrentHashMap<Any, Any>()
    }

    constructor(unused: Int)

    companion object {

        @JvmStatic
        fun makeNullable(serializer: KSerializer<*>): KSerializer<*> = when {
            !serializer.descriptor.b() -> OptionalSerializer(serializer)
            else -> serializer
        }

        @JvmStatic
        fun getStringResourceByName(context: Context?, aString: String): String {
            try {
                // An unknown name gives id 0, and getString(0) then throws
                // Resources.NotFoundException, which this catch does not handle.
                val resId = context!!.resources.getIdentifier(
                    aString,
                    "string",
                    context.applicationContext.packageName
                )
                return context.resources.getString(resId)
            } catch (e: NullPointerException) {
                com.facebook.appevents.g_2.w0("getStringResourcesByName_null", "")
                FirebaseCrashlytics.getInstance().setCustomKey("stringName", aString)
                throw e
            }
        }

        @JvmStatic
        val isChildDirected: Boolean
            get() {
                val requestConfiguration =
                    MobileAds.getRequestConfiguration()

                // Either flag set to TRUE counts. FALSE and unspecified values do not.
                return requestConfiguration.tagForChildDirectedTreatment ==
                        RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE ||
                        requestConfiguration.tagForUnderAgeOfConsent ==
                        RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
            }

        @JvmStatic
        fun mayLaunchUrl(uri: Uri?) {
            // The session is created at most once, under the lock, and only when a client exists.
            // With no client and no session nothing is sent.
            val lock = com.facebook.login.d_2.d
            lock.lock()
            if (com.facebook.login.d_2.c == null) {
                val client = com.facebook.login.d_2.b
                if (client != null) {
                    com.facebook.login.d_2.c = client.newSession(null)
                }
            }
            // The lock is released and taken again before the session is read, so another thread
            // may run between creation and use.
            lock.unlock()
            lock.lock()
            val session = com.facebook.login.d_2.c
            if (session != null) {
                val bundle = session.extrasBundle(null)
                // A RemoteException from the service is dropped, so a failed hint does not reach
                // the caller.
                try {
                    val service = session.service
                    val callback = session.callback
                    (service as TabsServiceProxy).mayLaunchUrl(callback, uri, bundle)
                } catch (e: RemoteException) {
                }
            }
            com.facebook.login.d_2.d.unlock()
        }

        @JvmStatic
        fun Action0.viewModelLazy(): n_2 {
            return n_2(this)
        }

        @JvmStatic
        fun Reader.readText(): String {
            val sb = StringWriter()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            // Only a negative count, meaning end of stream, ends the loop. The buffer holds
            // DEFAULT_BUFFER_SIZE, 8192 chars, and the reader is left open.
            var length = read(buffer)
            while (length >= 0) {
                sb.write(buffer, 0, length)
                length = read(buffer)
            }
            return sb.toString()
        }

        @JvmStatic
        fun replaceAppName(context: Context, text: String): String {
            return text.replace("APPNAME", context.getString(R.string.app_name))
        }

        lateinit var unityPlayer: Class<*>

        @JvmField
        var cachedAudioManager: AudioManager? = null

        @JvmStatic
        fun sendUnityMessage(methodName: String, message: String) {
            try {
                // The class is looked up only once. After a failed lookup the property stays
                // uninitialized, so the lookup runs again on the next call.
                if (!::unityPlayer.isInitialized) {
                    unityPlayer = Class.forName("com.unity3d.player.UnityPlayer")
                }

                val unityMethod = unityPlayer.getMethod(
                    "UnitySendMessage",
                    String::class.java,
                    String::class.java,
                    String::class.java
                )

                val gameObject = "UnityFacebookSDKPlugin"

                // UnitySendMessage is static, so reflection ignores the receiver passed here.
                unityMethod.invoke(unityPlayer, gameObject, methodName, message)
            } catch (e: Exception) {
                // Any failure, including Unity not being present, is only logged, and the message
                // is dropped.
                Log.e("S1.b", "Failed to send message to Unity", e)
            }
        }

        @JvmStatic
        fun RemoteImage(
            model: Any?,
            modifier: UiModifier,
            transform: Action1?,
            onState: Action1?,
            alignment: UiAlignment?,
            scaleMode: ScaleMode?,
            alpha: Float,
            colorFilter: ColorFilterSpec?,
            filterQuality: Int,
            composer: GroupComposer,
            changed: Int,
            defaults: Int,
        ) {
            composer.startRestartGroup(-941517612)
            val defaultTransform: ImageTransforms = ImageTransforms.DEFAULT
            val center: UiAlignment = UiAlignments.CENTER
            val scaleMode1: ScaleMode? = if ((defaults and 0x40) != 0) ScaleModes.DEFAULT else scaleMode
            val dirty = changed and 0x8fffe3ff.toInt()
            // A loader provided by the composition wins. Otherwise one process-wide loader from
            // the holder is shared.
            var loader = composer.consume(ImageLocals.LOCAL_LOADER) as ImageFetcher?
            if (loader == null) {
                val context = composer.consume(AndroidCompositionLocals_androidKt.b) as Context
                loader = ImageFetcherHolder.instance
                if (loader == null) {
                    // Shared loader is created once, under the holder's lock.
                    synchronized(ImageFetcherHolder.LOCK) {
                        // The holder is read again inside the lock, so two compositions racing
                        // here create only one loader.
                        loader = ImageFetcherHolder.instance
                        if (loader == null) {
                            context.applicationContext
                            val created = ImageFetcherFactory.create(context)
                            ImageFetcherHolder.instance = created
                            loader = created
                        }
                    }
                }
            }
            // dirty is changed with bits 10–12 and 28–30 cleared. After the shift its slots sit 3
            // bits higher when passed to drawImage.
            val shifted = dirty shl 3
            Helpers.drawImage(
                model, loader, modifier, defaultTransform, null, center, scaleMode1, 1.0f, null, 1, composer,
                (changed and 0x70) or 0x208 or (shifted and 0x1c00) or (0x70000 and shifted) or
                    (0x380000 and shifted) or (0x1c00000 and shifted) or (0xe000000 and shifted) or
                    (shifted and 0x70000000),
                0
            )
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.block = AsyncImageRestart(
                    model, modifier, defaultTransform, null, center, scaleMode1, 1.0f, null, 1, changed, defaults
                )
            }
        }

        @JvmStatic
        fun getResourceText(context: Context): String {
            return context.getString(2131952416)
        }

        @JvmStatic
        fun wrapListSerializer(dataSerializer: KSerializer<*>): CompositeSerializer =
            CompositeSerializer(TextSerializer.INSTANCE, dataSerializer, 1)

        @JvmStatic
        fun RewardedCountdownTimer(
            progressColor: Long,
            textColor: Long,
            modifier: UiModifier,
            strokeWidth: Float,
            timerSize: Float,
            onTimerFinish: Action0,
            customTimerString: String,
            lifecycleOwner: androidx.lifecycle.x_2?,
            scope: TaskScope?,
            totalSeconds: Int,
            secondsLeft: Int,
            composer: GroupComposer,
            changed: Int,
            changed1: Int,
        ) {
            composer.startRestartGroup(-1791099148)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.changedLong(progressColor)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composer.changedLong(textColor)) 32 else 16
            }
            var dirty2 = (if ((changed and 0x180) == 0) {
                dirty or (if (composer.changed(modifier)) 256 else 128)
            } else {
                dirty
            }) or 0xc00
            if ((changed and 0x6000) == 0) {
                dirty2 = dirty2 or if (composer.changedFloat(timerSize)) 16384 else 8192
            }
            if ((0x30000 and changed) == 0) {
                dirty2 = dirty2 or if (composer.changed(onTimerFinish)) 131072 else 65536
            }
            if ((0x180000 and changed) == 0) {
                dirty2 = dirty2 or if (composer.changed(customTimerString)) 1048576 else 524288
            }
            if ((0xc00000 and changed) == 0) {
                // The lifecycleOwner and scope slots are filled without a comparison as well.
                // Their resolved values are tracked further down through composer.changed.
                dirty2 = dirty2 or 0x400000
            }
            if ((0x6000000 and changed) == 0) {
                dirty2 = dirty2 or 0x2000000
            }
            if ((0x30000000 and changed) == 0) {
                dirty2 = dirty2 or if (composer.changedInt(totalSeconds)) 536870912 else 268435456
            }
            val dirty1 = if ((changed1 and 6) == 0) {
                changed1 or (if (composer.changedInt(secondsLeft)) 4 else 2)
            } else {
                changed1
            }
            var strokeWidth1 = strokeWidth
            val lifecycleOwner1: androidx.lifecycle.x_2?
            val scope1: TaskScope?
            if ((dirty2 and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && composer.skipping()) {
                composer.skipToGroupEnd()
                lifecycleOwner1 = lifecycleOwner
                scope1 = scope
            } else {
                composer.startDefaults()
                val empty: EmptyMarker = ComposerDefaults.EMPTY
                val dirty3: Int
                // Bit 0 of changed means the caller already resolved default arguments. Unless the
                // composer marks defaults invalid, the passed values are kept. In both branches
                // the mask 0xf03fffff clears bits 22–27, the lifecycleOwner and scope slots.
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                    lifecycleOwner1 = lifecycleOwner
                    scope1 = scope
                    dirty3 = dirty2 and 0xf03fffff.toInt()
                } else {
                    // When defaults are resolved here, the stroke width becomes 5 whatever was
                    // passed. The lifecycle owner is read from the composition, and the scope is
                    // created once and kept in a ScopeHolder.
                    strokeWidth1 = 5f
                    lifecycleOwner1 = composer.consume(
                        AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()
                    ) as androidx.lifecycle.x_2?
                    composer.startReplaceableGroup(773894976)
                    composer.startReplaceableGroup(-492369756)
                    var rememberedScope: Any? = composer.rememberedValue()
                    if (rememberedScope === empty) {
                        // This runs only on the first composition. Later passes get the same scope
                        // from the slot table, so work launched in it outlives recompositions.
                        val createdScope = RuntimeFunctions.createScope(EmptyContext.INSTANCE, composer)
                        val holder = ScopeHolder(createdScope)
                        composer.updateRememberedValue(holder)
                        rememberedScope = holder
                    }
                    composer.endGroup(false)
                    scope1 = (rememberedScope as ScopeHolder).scope
                    composer.endGroup(false)
                    dirty3 = dirty2 and 0xf03fffff.toInt()
                }
                composer.endDefaults()
                composer.startReplaceableGroup(-1077277275)
                var sizeState: Any? = composer.rememberedValue()
                if (sizeState === empty) {
                    sizeState = RuntimeFunctions.mutableStateOf(PackedSize(0L))
                    composer.updateRememberedValue(sizeState)
                }
                val size = sizeState as MutableValue
                composer.endGroup(false)
                composer.startReplaceableGroup(-1077275047)
                val ownerChanged = composer.changed(lifecycleOwner1)
                var visibleState: Any? = composer.rememberedValue()
                // A new lifecycle owner resets visibility to true, so the previous owner's
                // visibility is not carried over.
                if (ownerChanged || visibleState === empty) {
                    visibleState = RuntimeFunctions.mutableStateOf(true)
                    composer.updateRememberedValue(visibleState)
                }
                val visible = visibleState as MutableValue
                composer.endGroup(false)
                val inputs = arrayOfNulls<Any>(0)
                composer.startReplaceableGroup(-1077271618)
                var initFactory: Any? = composer.rememberedValue()
                if (initFactory === empty) {
                    initFactory = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.e_2(3)
                    composer.updateRememberedValue(initFactory)
                }
                val init = initFactory as Action0
                composer.endGroup(false)
                val progressState =
                    SaveableState.rememberSaveable(inputs, null, init, composer, 3072, 6) as MutableValue
                var progress = UnitConversions.convert(secondsLeft).toFloat() /
                    UnitConversions.convert(totalSeconds).toFloat()
                val floatValue = (progressState.value as Number).toFloat()
                // Progress may only fall: a lower saved value wins. With 8 of 10 seconds left the
                // ratio is 0.8, but a saved 0.5 keeps progress at 0.5, so a restored screen does
                // not jump back up.
                if (progress > floatValue) {
                    progress = floatValue
                }
                composer.startReplaceableGroup(-1077265979)
                var animatedState: Any? = composer.rememberedValue()
                if (animatedState === empty) {
                    // The animatable is seeded once with the first progress value; later progress
                    // values do not reset it.
                    animatedState = Animations.animatable(progress)
                    composer.updateRememberedValue(animatedState)
                }
                val animated = animatedState as AnimatedValue
                composer.endGroup(false)
                // Copying the current animated value into saved state lets the clamp above resume
                // from the last shown position after the state is restored.
                progressState.value = (animated.current() as Number).toFloat()
                val isVisible = visible.value as Boolean
                val secondsKey = UnsignedInt(secondsLeft)
                composer.startReplaceableGroup(-1077260769)
                val countdownChanged =
                    composer.changed(visible) or composer.changed(animated) or composer.changedInt(secondsLeft)
                var countdownEffect: Any? = composer.rememberedValue()
                // The block is rebuilt when visibility, the animatable or secondsLeft changes. The
                // effect itself is keyed on isVisible and secondsLeft, so it restarts when either
                // of them changes.
                if (countdownChanged || countdownEffect === empty) {
                    countdownEffect =
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.g_2(
                            animated, secondsLeft, visible, null
                        )
                    composer.updateRememberedValue(countdownEffect)
                }
                val countdownBlock = countdownEffect as Action2
                composer.endGroup(false)
                RuntimeFunctions.launchEffect(isVisible, secondsKey, countdownBlock, composer)
                val finishKey = UnsignedInt(secondsLeft)
                composer.startReplaceableGroup(-1077238381)
                val finishChanged = composer.changedInt(secondsLeft) or composer.changed(onTimerFinish)
                var finishEffect: Any? = composer.rememberedValue()
                // The effect that uses this block is keyed only on secondsLeft (finishKey).
                if (finishChanged || finishEffect === empty) {
                    finishEffect =
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.h_2(
                            secondsLeft, onTimerFinish, null
                        )
                    composer.updateRememberedValue(finishEffect)
                }
                val finishBlock = finishEffect as Action2
                composer.endGroup(false)
                RuntimeFunctions.launchSingleKeyEffect(finishBlock, composer, finishKey)
                composer.startReplaceableGroup(-1077233680)
                val observerChanged = composer.changed(visible) or composer.changed(scope1) or
                    composer.changed(animated) or composer.changed(lifecycleOwner1)
                var observerEffect: Any? = composer.rememberedValue()
                if (observerChanged || observerEffect === empty) {
                    observerEffect =
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2(
                            lifecycleOwner1, scope1, animated, visible, 0
                        )
                    composer.updateRememberedValue(observerEffect)
                }
                val observerBlock = observerEffect as Action1
                composer.endGroup(false)
                // The disposable effect is keyed on the lifecycle owner, so its setup runs again
                // whenever the owner changes.
                RuntimeFunctions.disposableEffect(lifecycleOwner1, observerBlock, composer)
                val rowAlignment: LayoutAlignment = LayoutDefaults.DEFAULT
                val spacing = SpacedArrangement(8)
                composer.startReplaceableGroup(693286680)
                val rowPolicy: MeasureRule = RowLayout.measurePolicy(spacing, composer)
                composer.startReplaceableGroup(-1323940314)
                val densityLocal: LocalKey = PlatformLocals.DENSITY
                val density = composer.consume(densityLocal) as DensityInfo
                val directionLocal: LocalKey = PlatformLocals.LAYOUT_DIRECTION
                val direction = composer.consume(directionLocal) as Direction
                val viewConfigLocal: LocalKey = PlatformLocals.VIEW_CONFIGURATION
                val viewConfig = composer.consume(viewConfigLocal) as ViewConfig
                val factory: NodeFactory = NodeOperations.FACTORY
                val rowContent: ComposableBlock = LayoutMaterializer.materializerOf(modifier)
                // A layout node is created only while inserting. On recomposition the existing
                // node is reused, and the measure rule, density, direction and view configuration
                // are applied to it again.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                composer.reusing = false
                val setMeasureRule: NodeSetter = NodeOperations.SET_MEASURE_RULE
                RuntimeFunctions.applyUpdate(setMeasureRule, composer, rowPolicy)
                val setDensity: NodeSetter = NodeOperations.SET_DENSITY
                RuntimeFunctions.applyUpdate(setDensity, composer, density)
                val setDirection: NodeSetter = NodeOperations.SET_DIRECTION
                RuntimeFunctions.applyUpdate(setDirection, composer, direction)
                val setViewConfig: NodeSetter = NodeOperations.SET_VIEW_CONFIG
                ComposeHelpers.invokeContent(
                    0, rowContent, ComposeHelpers.prepareContent(composer, viewConfig, setViewConfig, composer),
                    composer, 2058660585
                )
                composer.startReplaceableGroup(-678309503)
                // secondsLeft is printed as unsigned, so a count of -1 would show as 4294967295.
                val timerText = TextReplace.replace(
                    customTimerString, "[SECONDS_LEFT]", Integer.toUnsignedString(secondsLeft), false
                )
                val fontSize = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.b
                val root: UiModifierRoot = UiModifierRoot.INSTANCE
                composer.startReplaceableGroup(-447509319)
                val textTagChanged = composer.changed("custom_countdown_timer_text")
                var textTag: Any? = composer.rememberedValue()
                if (textTagChanged || textTag === empty) {
                    textTag = TagAction(24)
                    composer.updateRememberedValue(textTag)
                }
                val textSemantics = textTag as Action1
                composer.endGroup(false)
                // Only the textColor slot is forwarded. It is moved from bits 4–6 to bits 7–9 by
                // the shift.
                TextElement.render(
                    timerText, SemanticsModifiers.withSemantics(root, false, textSemantics), textColor, fontSize,
                    null, null, null, 0L, null, TextAlignment(5), 0L, 0, false, 2, null, null, composer,
                    ((dirty3 shl 3) and 0x380) or 0xc00, 3072, 56816
                )
                val center: UiAlignment = UiAlignments.CENTER
                val sizedModifier = ModifierExtensions.applyStyle(SizeModifiers.size(root, timerSize), 2)
                composer.startReplaceableGroup(-447496148)
                val sizeChanged = composer.changed(size)
                var sizeCallback: Any? = composer.rememberedValue()
                if (sizeChanged || sizeCallback === empty) {
                    sizeCallback =
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.c_2(
                            size, 0
                        )
                    composer.updateRememberedValue(sizeCallback)
                }
                val onSizeChanged = sizeCallback as Action1
                composer.endGroup(false)
                val boxModifier = ModifierExtensions.background(
                    sizedModifier.then(SizeChangedModifier(onSizeChanged)),
                    ColorValues.withAlpha(ColorValues.BASE, 0.9f),
                    Shapes.DEFAULT
                )
                composer.startReplaceableGroup(-447490964)
                val containerTagChanged = composer.changed("custom_timer_container")
                var containerTag: Any? = composer.rememberedValue()
                if (containerTagChanged || containerTag === empty) {
                    containerTag = TagAction(25)
                    composer.updateRememberedValue(containerTag)
                }
                val containerSemantics = containerTag as Action1
                composer.endGroup(false)
                val taggedModifier = SemanticsModifiers.withSemantics(boxModifier, false, containerSemantics)
                composer.startReplaceableGroup(733328855)
                val boxPolicy: MeasureRule = BoxLayout.measurePolicy(center, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val boxDensity = composer.consume(densityLocal) as DensityInfo
                val boxDirection = composer.consume(directionLocal) as Direction
                val boxViewConfig = composer.consume(viewConfigLocal) as ViewConfig
                val boxContent: ComposableBlock = LayoutMaterializer.materializerOf(taggedModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                composer.reusing = false
                RuntimeFunctions.applyUpdate(setMeasureRule, composer, boxPolicy)
                RuntimeFunctions.applyUpdate(setDensity, composer, boxDensity)
                RuntimeFunctions.applyUpdate(setDirection, composer, boxDirection)
                ComposeHelpers.invokeContent(
                    0, boxContent, ComposeHelpers.prepareContent(composer, boxViewConfig, setViewConfig, composer),
                    composer, 2058660585
                )
                composer.startReplaceableGroup(-2137368960)
                val fillModifier = SizeModifiers.fillMax(root)
                composer.startReplaceableGroup(-1178261722)
                // The draw callback captures both colors, the stroke width, the measured size and
                // the animatable, so it is rebuilt when any of them changes.
                val drawChanged = composer.changedLong(progressColor) or composer.changed(size) or
                    composer.changedFloat(strokeWidth1) or composer.changed(animated) or
                    composer.changedLong(textColor)
                var drawCallback: Any? = composer.rememberedValue()
                if (drawChanged || drawCallback === empty) {
                    val drawBlock =
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.d_2(
                            progressColor, strokeWidth1, animated, textColor, size
                        )
                    composer.updateRememberedValue(drawBlock)
                    drawCallback = drawBlock
                }
                val onDraw = drawCallback as Action1
                composer.endGroup(false)
                android.support.v4.media.session.b_2.b(fillModifier, onDraw, composer, 6)
                // These calls close the box content, the box, the row content and the row in
                // reverse order of their starts. Adding or dropping a start or end call anywhere
                // in this body shifts every later slot.
                ComposeHelpers.endGroups(composer, false, false, true, false)
                ComposeHelpers.endGroups(composer, false, false, false, true)
                composer.endGroup(false)
                composer.endGroup(false)
            }
            // The restart block re-runs this function with the resolved stroke width, owner and
            // scope and the original flags. Once defaults were applied, the stroke width therefore
            // stays 5 across recompositions.
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.block =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.e_2(
                        progressColor, textColor, modifier, strokeWidth1, timerSize, onTimerFinish,
                        customTimerString, lifecycleOwner1, scope1, totalSeconds, secondsLeft, changed, changed1
                    )
            }
        }

        @JvmStatic
        fun <T : Parcelable?> readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<T>): T? {
            // The writer must put a nonzero int before a present value and 0 for null. The creator
            // reads the body right after that int.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        @JvmStatic
        fun hasNonAsciiLetter(str: String): Boolean {
            for (i in 0 until str.length) {
                val c = str[i]
                // This is true for any letter, ASCII or not, and for any char at or above 128.
                // "12" gives false, "a1" and "é" give true, and an empty string gives false.
                if (c.code >= 128 || Character.isLetter(c)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun replaceSpan(display: SpannableStringBuilder, target: Any, start: Int, end: Int) {
            val existing = display.getSpans(start, end, target.javaClass)
            for (span in existing) {
                // Only spans of the same class with exactly this range and
                // SPAN_EXCLUSIVE_EXCLUSIVE flags are removed. Overlapping or differently flagged
                // spans stay.
                if (display.getSpanStart(span) == start &&
                    display.getSpanEnd(span) == end &&
                    display.getSpanFlags(span) == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    display.removeSpan(span)
                }
            }
            display.setSpan(target, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        fun checkNonNegative(value: Long, name: String) {
            // Zero passes. A negative value throws IllegalArgumentException with a message such as
            // "offset (-1) must be >= 0".
            require(value >= 0L) { "$name ($value) must be >= 0" }
        }

        @JvmStatic
        fun createPangleAdError(code: Int, message: String): AdError {
            // The mediation domain here and the SDK domain below keep adapter errors apart from
            // errors reported by the SDK itself.
            return AdError(code, message, "com.google.ads.mediation.pangle")
        }

        @JvmStatic
        fun createPangleSdkError(code: Int, message: String): AdError {
            return AdError(code, message, "com.pangle.ads")
        }

        @JvmStatic
        fun currentThreadId(): Long = Thread.currentThread().id

        // Rebuilds the parameters with every name and value passed through the URL coding.
        @JvmStatic
        fun transcodeParameters(parameters: ParameterSource): ParameterSet {
            val builder = Builders.newBuilder()
            for (name in parameters.names() as Set<String>) {
                // A name with no values is handled as an empty list.
                val values = parameters.getAll(name) ?: EmptyValues.LIST
                val key = UrlCoding.transcode(0, 0, name, 15, false)
                val iterable = values as Iterable<*>
                // The list is sized from the values when their size is known, and to 10 otherwise.
                val capacity = CollectionSizes.sizeOrDefault(iterable, 10)
                val transcoded = ArrayList<Any?>(capacity)
                for (value in iterable as Iterable<String>) {
                    transcoded.add(UrlCoding.transcode(0, 0, value, 11, true))
                }
                builder.appendAll(transcoded, key)
            }
            val valueMap = builder.valueMap as Map<*, *>
            return MapParameterSet(valueMap)
        }

        // True when current equals other, or is one parenthesized group whose trimmed content equals it.
        @JvmStatic
        fun matchesIgnoringParentheses(current: String, other: String?): Boolean {
            if (current == other) {
                return true
            }
            // An empty current can match only through the equality check above.
            if (current.length != 0) {
                var index = 0
                var depth = 0
                var position = 0
                while (index < current.length) {
                    val charAt = current[index]
                    val next = position + 1
                    // After the equality check fails, the first character must be '('.
                    if (position == 0 && charAt != '(') {
                        return false
                    }
                    if (charAt != '(') {
                        if (charAt == ')') {
                            depth--
                            if (depth == 0 && position != current.length - 1) {
                                return false
                            }
                        }
                    } else {
                        depth++
                    }
                    index++
                    position = next
                }
                // Depth 0 here implies the string opens with '(' and ends with the matching ')'.
                // "( abc )" matches "abc" after trimming, while "(abc" ends at depth 1 and fails.
                if (depth == 0) {
                    val inner = current.substring(1, current.length - 1)
                    return TextTrim.trim(inner).toString() == other
                }
                return false
            }
            return false
        }

        @JvmStatic
        fun objectsEqual(o1: Any?, o2: Any?): Boolean {
            // Two nulls are equal; a null and a non-null value never are.
            return o1 === o2 || (o1 != null && o1 == o2)
        }

        @JvmStatic
        fun BufferedReader.forEachLine(onLine: Action1) {
            try {
                val lines = LineSource(this, 0)
                val iterator = OnceSequence(lines).iterator()
                while (iterator.hasNext()) {
                    val line = iterator.next()
                    onLine.invoke(line)
                }
            } catch (e: Throwable) {
                // closeFinally runs on both paths. On failure it receives the throwable, which is
                // then rethrown.
                try {
                    throw e
                } finally {
                    Helpers.closeFinally(this, e)
                }
            }
            Helpers.closeFinally(this, null)
        }

        // An empty collection yields " }" with no trailing comma. Otherwise the items are joined
        // with ",\n" between leading and trailing newlines, indented, and followed by "},".
        @JvmStatic
        fun formatCollection(collection: Collection<*>): String =
            if (collection.isEmpty()) {
                " }"
            } else {
                TextIndent.indent(
                    CollectionText.join(collection as Iterable<*>, ",\n", "\n", "\n", null, 56)
                ) + "},"
            }

        @JvmStatic
        fun createChildUserAdError(): AdError {
            return AdError(
                103,
                "MobileAds.getRequestConfiguration() indicates the user is a child. Pangle SDK V71 or higher does not support child users.",
                "com.google.ads.mediation.pangle"
            )
        }

        @JvmStatic
        fun createFaceDetector(options: DetectorOptions): FaceDetectorClient {
            Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.")
            // The engine is taken from the registry's detectors by the given options, together
            // with the registry's executors.
            val registry = ComponentRegistry.getInstance()
                .get(FaceDetectorRegistry::class.java) as FaceDetectorRegistry
            Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.")
            return FaceDetectorClient(
                registry.detectors.get(options) as FaceDetectorEngine,
                registry.executors,
                options
            )
        }

        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            val appContext = context.applicationContext
            if (appContext != null) {
                this.cachedAudioManager = null
            }
            if (this.cachedAudioManager != null) {
                return this.cachedAudioManager!!
            }
            // The main thread and threads with no Looper call getSystemService directly. Other
            // Looper threads fetch through the background executor.
            if (Looper.myLooper() == null || Looper.myLooper() == Looper.getMainLooper()) {
                val systemService = appContext.getSystemService("audio") as AudioManager?
                this.cachedAudioManager = systemService
                return systemService!!
            }
            // Off the main thread the manager is fetched on a background executor.
            val task = Latch()
            BackgroundExecutors.executor().execute(TaskRunnable(2, appContext, task))
            // The caller waits here while still holding this method's lock. The !! below relies on
            // the task having set cachedAudioManager before the latch opens.
            task.await()
            return this.cachedAudioManager!!
        }
    }

    override fun onSetup() {}

    abstract fun onLoad(params: ArrayList<*>)

    override fun onTearDown() {}

    open fun findBestFontMatch(
        fonts: Array<FontInfo>,
        style: Int,
    ): FontInfo? =
        fonts.minByOrNull { font ->
            val targetWeight = if (style and Typeface.BOLD == 0) 400 else 700
            val italic = style and Typeface.ITALIC != 0

            // Weight distance counts double and an italic mismatch adds only 1, so weight decides
            // first. For bold italic (target 700), a 700 upright font scores 1 and a 600 italic
            // font scores 200. Ties keep the earlier font, and an empty array gives null.
            abs(font.weight - targetWeight) * 2 + if (font.italic == italic) {
                0
            } else {
                1
            }
        }

    open fun createFromCache(
        context: Context?,
        resources: Resources?,
        resId: Int,
        cacheFileName: String?,
        style: Int,
    ): Typeface? {
        // Without a temp file the method returns null before reading the resource.
        val tmpFile = FontFiles.createTempFile(context) ?: return null
        return try {
            // The Typeface is built while the file still exists; the deletion below runs only
            // afterwards.
            if (FontFiles.copyResource(tmpFile, resources, resId)) {
                Typeface.createFromFile(tmpFile.path)
            } else {
                null
            }
        } catch (e: RuntimeException) {
            // A RuntimeException while loading gives null instead of propagating.
            null
        } finally {
            // 无论结果如何，自动删除临时文件
            tmpFile.delete()
        }
    }

    abstract fun createFromFontFamily(
        context: Context,
        family: FontFamilyEntry,
        resources: Resources,
        style: Int,
    ): Typeface?

    abstract fun createFromFontFiles(
        context: Context,
        fonts: Array<FontInfo>,
        style: Int,
    ): Typeface?
}
