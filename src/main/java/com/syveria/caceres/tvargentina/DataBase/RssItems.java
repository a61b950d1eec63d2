package com.syveria.caceres.tvargentina.DataBase;

/**
 * Una noticia del RSS, tal como la llena RssFragment.parserRss. La descripción es un CharSequence
 * porque guarda el resultado de Html.fromHtml. Título, enlace, descripción y fecha empiezan vacíos,
 * para una noticia que no los trae.
 */
public class RssItems {

    private String titulo = "";
    private String link = "";
    private CharSequence descripcion = "";
    private String fecha = "";
    private String linkImagen;
    private String author;
    private String source;

    public RssItems() {
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public CharSequence getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(CharSequence descripcion) {
        this.descripcion = descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getLinkImagen() {
        return linkImagen;
    }

    public void setLinkImagen(String linkImagen) {
        this.linkImagen = linkImagen;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
