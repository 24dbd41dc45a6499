/*
 * Holds one contact and delivery address as plain mutable data: an int Id, string fields for
 * header, names, street parts, Plz, Ort, phone and email, and an int IsDefault. Values go in
 * through either constructor or the setters and come back unchanged through the getters. No method
 * checks, trims or formats them, so a null or empty string is kept exactly as given.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

@Keep
public class Address {
    /**
     * Stays 0 after the no-argument or ten-argument constructor; only the eleven-argument
     * constructor or setId gives it another value.
     */
    private int Id;
    private String AdressHeader;
    private String NachName;
    private String VorName;
    private String Strasse;
    private String No;
    private String Plz;
    private String Ort;
    private String Telefon;
    private String Email;
    /**
     * Kept as an int rather than a boolean, and nothing here limits it to particular values.
     */
    private int IsDefault;

    public Address() {

    }
    /**
     * Leaves Id at its default of 0, so an address built this way reports getId() as 0 until setId
     * is called.
     */
    public Address(String adressHeader, String nachName, String vorName, String strasse, String no, String plz, String ort, String telefon, String email, int isDefault) {
        AdressHeader = adressHeader;
        NachName = nachName;
        VorName = vorName;
        Strasse = strasse;
        No = no;
        Plz = plz;
        Ort = ort;
        Telefon = telefon;
        Email = email;
        IsDefault = isDefault;
    }

    /**
     * Takes the same arguments in the same order as the ten-argument constructor, with the id
     * placed first.
     */
    public Address(int id, String adressHeader, String nachName, String vorName, String strasse, String no, String plz, String ort, String telefon, String email, int isDefault) {
        Id = id;
        AdressHeader = adressHeader;
        NachName = nachName;
        VorName = vorName;
        Strasse = strasse;
        No = no;
        Plz = plz;
        Ort = ort;
        Telefon = telefon;
        Email = email;
        IsDefault = isDefault;
    }

    public String getAdressHeader() {
        return AdressHeader;
    }

    public String getEmail() {
        return Email;
    }

    public int getId() {
        return Id;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public String getNachName() {
        return NachName;
    }

    public String getNo() {
        return No;
    }

    public String getOrt() {
        return Ort;
    }

    public String getPlz() {
        return Plz;
    }

    public String getStrasse() {
        return Strasse;
    }

    public String getTelefon() {
        return Telefon;
    }

    public String getVorName() {
        return VorName;
    }

    public void setAdressHeader(String adressHeader) {
        AdressHeader = adressHeader;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public void setNachName(String nachName) {
        NachName = nachName;
    }

    public void setNo(String no) {
        No = no;
    }

    public void setOrt(String ort) {
        Ort = ort;
    }

    public void setPlz(String plz) {
        Plz = plz;
    }

    public void setStrasse(String strasse) {
        Strasse = strasse;
    }

    public void setTelefon(String telefon) {
        Telefon = telefon;
    }

    public void setVorName(String vorName) {
        VorName = vorName;
    }
}
