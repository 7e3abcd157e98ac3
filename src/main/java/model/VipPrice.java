/*
 * Serializable holder for one price option's name, numeric price and hint text.
 */
package model;

import java.io.Serializable;

public class VipPrice implements Serializable {
    public String name;
    public double price;
    public String hint;
}
