package com.davemorrissey.labs.subscaleview.decoder;

public final class InstanceFactory<T> implements Factory<T> {

    private Class clazz;

    public InstanceFactory(Class cls) {
        this.clazz = cls;
    }

    @Override
    public final T create() throws InstantiationException, IllegalAccessException {
        // Needs an accessible no-argument constructor; the cast to T is unchecked.
        return (T) clazz.newInstance();
    }
}
