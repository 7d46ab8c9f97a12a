/*
 * Creates an Initializer by reflection and runs its dependencies depth first before its own
 * create, with a visited set so each class runs once per initialize call.
 */
package com.q1.common.init;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs an {@link Initializer} after its dependencies, each class once.
 */
public class AppInitializer {

    public static void initialize(Context context, Class<? extends Initializer<?>> component) {
        doInitialize(context, component, new HashSet<>());
    }

    private static void doInitialize(Context context, Class<? extends Initializer<?>> component, Set<Class<?>> done) {
        // Marking the class before its dependencies run stops cycles: if A needs B and B needs A,
        // A is skipped when B asks for it, so B runs and then A.
        if (!done.add(component)) {
            return;
        }
        try {
            Initializer<?> initializer = component.getDeclaredConstructor().newInstance();
            for (Class<? extends Initializer<?>> dependency : initializer.dependencies()) {
                doInitialize(context, dependency, done);
            }
            initializer.create(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + component.getName(), e);
        }
    }
}
