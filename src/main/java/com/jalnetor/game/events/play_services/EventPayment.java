/*
 * Event holding one product SKU string, read back through getSKU().
 */
package com.jalnetor.game.events.play_services;

/**
 * Asks for the purchase of the product with the given SKU.
 */
public class EventPayment {

    private String sku;

    public EventPayment(String sku) {
        this.sku = sku;
    }

    public String getSKU() {
        return sku;
    }
}
