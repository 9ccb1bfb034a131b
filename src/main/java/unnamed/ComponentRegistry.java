/*
 * Keeps three maps for component wiring. bindings maps each ComponentDescriptor to its provider,
 * providers maps each single-value interface key to one provider, and instances maps each
 * set-valued key to a ComponentInstance that gathers several providers. resolveComponents and
 * collectDependencyChanges fill providers and instances from descriptors, and return
 * PermissionGrantTask objects for keys that were already occupied. validateDependencies checks
 * every declared dependency, failing or filling gaps with defaults, and releaseResources forces
 * eager components and drains pending references. Only the two lookups hold the object's monitor.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentRegistry implements ComponentContainer {
    public static final ComponentFactory emptyProvider = new ComponentFactory((byte) 0);
    /**
     * bindings, instances and providers are declared Serializable, but every use casts them to
     * HashMap, so they must hold HashMaps.
     */
    public Serializable bindings;
    public Object fallbackProvider;
    public Serializable instances;
    public Serializable overrides;
    public Serializable providers;
    public Object referenceQueue;
    public Object scopeLock;

    @Override
    public synchronized ComponentProvider getExisting(ComponentKey dependency) {
        ComponentInstance instance = (ComponentInstance) ((HashMap) this.instances).get(dependency);
        if (instance != null) {
            return instance;
        }
        return emptyProvider;
    }

    @Override
    public synchronized ComponentProvider getProvider(ComponentKey anInterface) {
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        // An unknown key returns null, unlike getExisting.
        return (ComponentProvider) ((HashMap) this.providers).get(anInterface);
    }

    public void releaseResources(HashMap hashMap, boolean z) {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            ComponentDescriptor componentDescriptor = (ComponentDescriptor) entry.getKey();
            ComponentProvider value = (ComponentProvider) entry.getValue();
            boolean z2 = false;
            // Every provider whose descriptor is marked eagerInit is resolved by calling get().
            if (componentDescriptor.eagerInit) {
                z2 = true;
            }
            if (z2 || (componentDescriptor.eagerInit && z)) {
                value.get();
            }
        }
        ReferenceHolder referenceHolder = (ReferenceHolder) this.referenceQueue;
        Collection pending;
        // The pending batch is taken and nulled under the holder's lock, so two callers cannot
        // both receive the same batch.
        synchronized (referenceHolder) {
            pending = referenceHolder.pending;
            if (pending != null) {
                referenceHolder.pending = null;
            }
        }
        if (pending != null) {
            Iterator it = pending.iterator();
            if (it.hasNext()) {
                it.next();
                DebugLog.log();
            }
        }
    }

    public void validateDependencies() {
        for (ComponentDescriptor componentDescriptor : (Set<ComponentDescriptor>) ((HashMap) this.bindings).keySet()) {
            for (DependencyRequirement dependencyRequirement : (Set<DependencyRequirement>) componentDescriptor.dependencies) {
                // A kind-2 dependency with no instance gets an empty ComponentInstance. For other
                // dependencies with no provider, kind 1 throws DependencyException, and any kind
                // other than 1 or 2 gets a ProviderHolder with the default scope and factory. A
                // kind-2 key that already has an instance but no provider is left alone.
                if (dependencyRequirement.kind != 2 || ((HashMap) this.instances).containsKey(dependencyRequirement.key)) {
                    if (!((HashMap) this.providers).containsKey(dependencyRequirement.key)) {
                        byte b = dependencyRequirement.kind;
                        if (b == 1) {
                            throw new DependencyException("Unsatisfied dependency for component " + String.valueOf(componentDescriptor) + ": " + String.valueOf(dependencyRequirement.key));
                        }
                        if (b != 2) {
                            HashMap hashMap = (HashMap) this.providers;
                            ComponentKey componentKey = dependencyRequirement.key;
                            ComponentScope componentScope = ProviderHolder.defaultScope;
                            ComponentFactory componentFactory = ProviderHolder.defaultFactory;
                            ProviderHolder providerHolder = new ProviderHolder();
                            providerHolder.scope = componentScope;
                            providerHolder.factory = componentFactory;
                            hashMap.put(componentKey, providerHolder);
                        }
                    }
                } else {
                    HashMap hashMap2 = (HashMap) this.instances;
                    ComponentKey componentKey2 = dependencyRequirement.key;
                    Set set = Collections.EMPTY_SET;
                    ComponentInstance componentInstance = new ComponentInstance();
                    componentInstance.resolved = null;
                    // The new instance starts unresolved, with a provider set backed by a
                    // ConcurrentHashMap, so providers can be added to it concurrently.
                    componentInstance.providers = Collections.newSetFromMap(new ConcurrentHashMap());
                    componentInstance.providers.addAll(set);
                    hashMap2.put(componentKey2, componentInstance);
                }
            }
        }
    }

    public ArrayList resolveComponents(ArrayList arrayList) {
        HashMap hashMap = (HashMap) this.providers;
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ComponentDescriptor componentDescriptor = (ComponentDescriptor) it.next();
            // Only descriptors that do not contribute to a set are mapped. Each interface they
            // provide goes to the descriptor's bound provider, unless the key is already taken.
            if (!componentDescriptor.contributesToSet) {
                ComponentProvider componentProvider = (ComponentProvider) ((HashMap) this.bindings).get(componentDescriptor);
                for (ComponentKey componentKey : (Set<ComponentKey>) componentDescriptor.providedInterfaces) {
                    if (!hashMap.containsKey(componentKey)) {
                        hashMap.put(componentKey, componentProvider);
                    } else {
                        // An occupied key is left unchanged, and a task tagged 2 pairs the
                        // existing entry with the new provider; that entry must be a
                        // ProviderHolder or the cast throws. For example, two descriptors both
                        // providing K fill providers[K] from the first and yield one task for the
                        // second.
                        arrayList2.add(new PermissionGrantTask((ProviderHolder) ((ComponentProvider) hashMap.get(componentKey)), componentProvider, (byte) 2));
                    }
                }
            }
        }
        return arrayList2;
    }

    public ArrayList collectDependencyChanges() {
        HashMap hashMap = (HashMap) this.instances;
        ArrayList arrayList = new ArrayList();
        HashMap hashMap2 = new HashMap();
        // Groups the providers of set-contributing descriptors by interface key; the HashSet drops
        // duplicate providers for a key.
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.bindings).entrySet()) {
            ComponentDescriptor componentDescriptor = (ComponentDescriptor) entry.getKey();
            if (componentDescriptor.contributesToSet) {
                ComponentProvider componentProvider = (ComponentProvider) entry.getValue();
                for (ComponentKey componentKey : (Set<ComponentKey>) componentDescriptor.providedInterfaces) {
                    if (!hashMap2.containsKey(componentKey)) {
                        hashMap2.put(componentKey, new HashSet());
                    }
                    ((Set) hashMap2.get(componentKey)).add(componentProvider);
                }
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            // A new key gets a ComponentInstance holding all its grouped providers. A key that
            // already has an instance is left untouched and instead produces one task tagged 3 per
            // provider, so three providers for an existing K yield three tasks.
            if (!hashMap.containsKey(entry2.getKey())) {
                ComponentKey componentKey2 = (ComponentKey) entry2.getKey();
                Set values = (Set) entry2.getValue();
                ComponentInstance componentInstance = new ComponentInstance();
                componentInstance.resolved = null;
                componentInstance.providers = Collections.newSetFromMap(new ConcurrentHashMap());
                componentInstance.providers.addAll(values);
                hashMap.put(componentKey2, componentInstance);
            } else {
                ComponentInstance componentInstance2 = (ComponentInstance) hashMap.get((ComponentKey) entry2.getKey());
                Iterator it = ((Set) entry2.getValue()).iterator();
                while (it.hasNext()) {
                    arrayList.add(new PermissionGrantTask(componentInstance2, (ComponentProvider) it.next(), (byte) 3));
                }
            }
        }
        return arrayList;
    }
}
