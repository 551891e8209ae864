/*
 * Holds a page's reactive state and builds its view tree from that state, once as elements and
 * once as native views. Seven fields are written through _setData, which queues jobs and sets a
 * bit for each key in _flag0. They are read through get_ methods, which first register the read
 * with the tracker they are given. Both render methods build the same three blocks: a component
 * from a whose default slot lists the entries of c while b holds, a block shown while d holds, and
 * a list of views over g shown while f holds.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeBaseView
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uniappxv.shareddata.UniSharedDataComponent
import io.dcloud.uniappxv.shareddata.UniSharedDataComponentOptions
import io.dcloud.uniappxv.shareddata.UniSharedDataPage
import io.dcloud.uniappxv.shareddata.UniSharedDataVFor
import io.dcloud.uniappxv.vue.reactivity.TrackOpTypes
import io.dcloud.uniappxv.vue.reactivity.VueReactivity
import io.dcloud.uts._uM
import io.dcloud.uniappxv.vue.__elementVueReactivity
import io.dcloud.uniappxv.vue.__nativeViewVueReactivity
import io.dcloud.uniappxv.vue.elementFactory
import io.dcloud.uniappxv.vue.nativeViewFactory
import io.dcloud.uniappxv.vue.createElementComponentWithFallback
import io.dcloud.uniappxv.vue.createNativeViewComponentWithFallback
import io.dcloud.uniappxv.vue.withElementVaporCtx
import io.dcloud.uniappxv.vue.withNativeViewVaporCtx
import io.dcloud.uniappxv.vue.createElementIf
import io.dcloud.uniappxv.vue.createNativeViewIf
import io.dcloud.uniappxv.vue.createElementFor
import io.dcloud.uniappxv.vue.createNativeViewFor
import io.dcloud.uniappxv.vue.useSharedDataVFor
import io.dcloud.uniappxv.vue.toVueForItemKey
import io.dcloud.uniappxv.vue.createElementComponent
import io.dcloud.uniappxv.vue.createNativeViewComponent
import io.dcloud.uniappxv.vue.childElement
import io.dcloud.uniappxv.vue.renderElementEffect
import io.dcloud.uniappxv.vue.setElementText
import io.dcloud.uniappxv.vue.setElementInsertionState
import io.dcloud.uniappxv.vue.createElementSharedBlockVector
import io.dcloud.uniappxv.vue.createNativeViewSharedBlockVector

class UniPreviewImagePageSharedData : UniSharedDataPage {
    override val _filename: String = "uni_modules/uni-previewImage/pages/previewImage/previewImage.uvue"
    var a: UniSharedDataComponent? = null
    var b: Boolean = false
    lateinit var c: UniSharedDataVFor<UniPreviewImagePageSharedData_VFor0>
    var d: Boolean = false
    var e: String = ""
    var f: Boolean = false
    lateinit var g: UniSharedDataVFor<UniPreviewImagePageSharedData_VFor1>
    constructor(scope: Any, options: UniSharedDataComponentOptions): super(scope, options, ) {
    }
    /**
     * Each getter records a GET on its key with the passed tracker before returning the field, so
     * the read becomes a dependency of whatever effect or condition is running at that moment.
     */
    fun `get_a`(r: VueReactivity): UniSharedDataComponent? {
        r.track(this, TrackOpTypes.GET, "a");
        return this.a
    }
    fun `get_b`(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "b");
        return this.b
    }
    fun `get_c`(r: VueReactivity): UniSharedDataVFor<UniPreviewImagePageSharedData_VFor0> {
        r.track(this, TrackOpTypes.GET, "c");
        return this.c
    }
    fun `get_d`(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "d");
        return this.d
    }
    fun `get_e`(r: VueReactivity): String {
        r.track(this, TrackOpTypes.GET, "e");
        return this.e
    }
    fun `get_f`(r: VueReactivity): Boolean {
        r.track(this, TrackOpTypes.GET, "f");
        return this.f
    }
    fun `get_g`(r: VueReactivity): UniSharedDataVFor<UniPreviewImagePageSharedData_VFor1> {
        r.track(this, TrackOpTypes.GET, "g");
        return this.g
    }
    // Each key sets its own bit in _flag0 so that effects can tell which data changed.
    override fun _setData(key: String, value: Any?) {
        // Keys other than "a" to "g" fall through and change nothing. The casts throw if the value
        // has the wrong type, and b, d, e and f also reject null because their types are non-null.
        // Example: setting "b" and then "e" ORs 2 and then 16 into _flag0, adding bits 0x12 to
        // whatever was already set.
        when (key) {
            "a" -> {
                this.a = value as UniSharedDataComponent?
                this._queueJobs(key);
                this._flag0 = this._flag0 or  1;
            }
            "b" -> {
                this.b = value as Boolean
                this._queueJobs(key);
                this._flag0 = this._flag0 or  2;
            }
            "c" -> {
                this.c = value as UniSharedDataVFor<UniPreviewImagePageSharedData_VFor0>
                this._queueJobs(key);
                this._flag0 = this._flag0 or  4;
            }
            "d" -> {
                this.d = value as Boolean
                this._queueJobs(key);
                this._flag0 = this._flag0 or  8;
            }
            "e" -> {
                this.e = value as String
                this._queueJobs(key);
                this._flag0 = this._flag0 or  16;
            }
            "f" -> {
                this.f = value as Boolean
                this._queueJobs(key);
                this._flag0 = this._flag0 or  32;
            }
            "g" -> {
                this.g = value as UniSharedDataVFor<UniPreviewImagePageSharedData_VFor1>
                this._queueJobs(key);
                this._flag0 = this._flag0 or  64;
            }
        }
    }
    override fun _renderKotlinElement(): Any? {
        val sharedData = this;
        val page = sharedData._page;
        // Every read on the element path goes through this element tracker; _renderNativeView does
        // the same with the native-view tracker.
        var r1 = __elementVueReactivity;
        // These are the templates: t0 is a view holding one text element, and t1 and t2 are bare
        // views. Each factory is called wherever an instance of its template is needed.
        var t0 = elementFactory(page, fun (p: UniPage): UniElement {
            val view = p.createViewElement(false);
            val t = p.createTextElement(false);
            view.appendChild(t);
            return view;
        });
        val t1 = elementFactory(page, fun (p: UniPage): UniElement {
            val view = p.createViewElement(false);
            return view;
        });
        val t2 = elementFactory(page, fun (p: UniPage): UniElement {
            val view = p.createViewElement(false);
            return view;
        });
        // The root component comes from a, and its default slot renders the c list only while b is
        // true.
        val rootComponent = createElementComponentWithFallback(page, sharedData.get_a(r1), null, _uM("default" to withElementVaporCtx(fun (): Any? {
            val slotIf = createElementIf(page, fun(): Boolean {
                return sharedData.get_b(r1);
            }, fun(): Any? {
                val itemsFor = createElementFor(page, fun(): Any? {
                    return sharedData.get_c(r1);
                }, fun(vForItem: Any?, forKey: Any?, forIndex: Number): Any? {
                    // Each c entry is read as VFor0 data. Its b selects the item's component, and
                    // its c decides whether an inner component is built from its d.
                    var itemData = useSharedDataVFor<UniPreviewImagePageSharedData_VFor0>(vForItem);
                    var component = itemData.get_b(r1);
                    val itemComponent = createElementComponentWithFallback(page, component, null, _uM("default" to withElementVaporCtx(fun (): Any? {
                        val itemIf = createElementIf(page, fun(): Boolean {
                            return itemData.get_c(r1);
                        }, fun(): Any? {
                            val itemInstance = createElementComponent(itemData.get_d(r1));
                            return itemInstance;
                        });
                        return itemIf;
                    }
                    )));
                    return itemComponent;
                }, fun(vForItem: Any?, forKey: Any?, forIndex: Number): Any? {
                    // This is the key function: each c item is keyed by its a field, converted
                    // through toVueForItemKey.
                    var itemData = useSharedDataVFor<UniPreviewImagePageSharedData_VFor0>(vForItem);
                    return toVueForItemKey(itemData.get_a(r1));
                }
                , 2);
                return itemsFor;
            });
            return slotIf;
        }
        )));
        // This block is shown while d is true. The text element reached by two childElement steps
        // below the t0 instance receives the value of e.
        val textIf = createElementIf(page, fun(): Boolean {
            return sharedData.get_d(r1);
        }, fun(): Any? {
            var p = t0();
            val t = p.childElement();
            val t3 = t.childElement();
            renderElementEffect(fun(first: Boolean): Unit {
                // After the first run, the text is only rewritten when "e" has changed (bit 0x10).
                if (!first && (sharedData._flag0 and 0x10) == 0) {
                    // Reading e here, even when the text is left unchanged, keeps e registered as
                    // a dependency of this effect, so a later change to e can still run it.
                    sharedData.get_e(r1);
                } else {
                    setElementText(t3, sharedData.get_e(r1));
                }
            })
            return p;
        });
        val listIf = createElementIf(page, fun(): Boolean {
            return sharedData.get_f(r1);
        }, fun(): Any? {
            var p = t2();
            p.setElementInsertionState(null);
            // The list creates one bare t1 view for each g entry, and null is passed where the c
            // list passes its key function.
            val listFor = createElementFor(page, fun(): Any? {
                return sharedData.get_g(r1);
            }, fun(vForItem: Any?, forKey: Any?, forIndex: Number): Any? {
                var itemData = useSharedDataVFor<UniPreviewImagePageSharedData_VFor1>(vForItem);
                var p = t1();
                return p;
            }, null, 1);
            return p;
        });
        // The blocks are returned in this order: root component, text block, list block.
        return createElementSharedBlockVector(rootComponent, textIf, listIf);
    }
    /**
     * This mirrors _renderKotlinElement with native views. Each factory returns an array of views,
     * and the code picks the entries it needs by index.
     */
    override fun _renderNativeView(): Any? {
        val sharedData = this;
        val page = sharedData._page;
        var r1 = __nativeViewVueReactivity;
        // The array from t0 holds the container view at index 0 and the text view at index 1.
        var t0 = nativeViewFactory(page, fun (p: UniPage): Array<UniNativeBaseView> {
            val view = p.createNativeView(false);
            val t = p.createNativeTextView(false);
            return arrayOf<UniNativeBaseView>(view, t);
        });
        val t1 = nativeViewFactory(page, fun (p: UniPage): Array<UniNativeBaseView> {
            return arrayOf<UniNativeBaseView>(p.createNativeView(false));
        });
        val t2 = nativeViewFactory(page, fun (p: UniPage): Array<UniNativeBaseView> {
            val view = p.createNativeView(false);
            return arrayOf<UniNativeBaseView>(view);
        });
        val rootComponent = createNativeViewComponentWithFallback(page, sharedData.get_a(r1), null, _uM("default" to withNativeViewVaporCtx(fun (): Any? {
            val slotIf = createNativeViewIf(page, fun(): Boolean {
                return sharedData.get_b(r1);
            }, fun(): Any? {
                val itemsFor = createNativeViewFor(page, fun(): Any? {
                    return sharedData.get_c(r1);
                }, fun(vForItem: Any?, forKey: Any?, forIndex: Number): Any? {
                    var itemData = useSharedDataVFor<UniPreviewImagePageSharedData_VFor0>(vForItem);
                    var component = itemData.get_b(r1);
                    val itemComponent = createNativeViewComponentWithFallback(page, component, null, _uM("default" to withNativeViewVaporCtx(fun (): Any? {
                        val itemIf = createNativeViewIf(page, fun(): Boolean {
                            return itemData.get_c(r1);
                        }, fun(): Any? {
                            val itemInstance = createNativeViewComponent(itemData.get_d(r1));
                            return itemInstance;
                        });
                        return itemIf;
                    }
                    )));
                    return itemComponent;
                }, fun(vForItem: Any?, forKey: Any?, forIndex: Number): Any? {
                    var itemData = useSharedDataVFor<UniPreviewImagePageSharedData_VFor0>(vForItem);
                    return toVueForItemKey(itemData.get_a(r1));
                }
                , 2);
                return itemsFor;
            });
            return slotIf;
        }
        )));
        val textIf = createNativeViewIf(page, fun(): Boolean {
            return sharedData.get_d(r1);
        }, fun(): Any? {
            // The block's result is the view at index 0 of the t0 array.
            var p = t0();
            val view = p[0];
            val t = p[1];
            return view;
        });
        val listIf = createNativeViewIf(page, fun(): Boolean {
            return sharedData.get_f(r1);
        }, fun(): Any? {
            // The single view from t2 serves as the list container, and each g entry produces one
            // t1 view.
            var p = t2()[0];
            val listFor = createNativeViewFor(page, fun(): Any? {
                return sharedData.get_g(r1);
            }, fun(vForItem: Any?, forKey: Any?, forIndex: Number): Any? {
                var itemData = useSharedDataVFor<UniPreviewImagePageSharedData_VFor1>(vForItem);
                var p = t1()[0];
                return p;
            }, null, 1);
            return p;
        });
        // The three blocks come in the same order as in _renderKotlinElement.
        return createNativeViewSharedBlockVector(rootComponent, textIf, listIf);
    }
}
