/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.syveria.caceres.tvargentina.DataBase;

public class ListaMedios {

    public ListaMedios(){

    }
}
