package dev.quavetia.demo.ui;

public final class R {
    private R() {}
}
