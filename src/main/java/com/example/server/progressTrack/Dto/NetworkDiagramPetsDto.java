/*
 * Groups eleven diagram element DTOs into one Lombok @Data bean, so each has a getter and setter
 * and takes part in equals, hashCode and toString.
 */
package com.example.server.progressTrack.Dto;

import lombok.Data;

@Data
public class NetworkDiagramPetsDto {
    /**
     * Every field starts as its own new instance, so getters return non-null unless a setter
     * passed null.
     */
    NetworkDiagramPetDto edgePet = new NetworkDiagramPetDto();
    NetworkDiagramPetDto edgePet2 = new NetworkDiagramPetDto();
    NetworkDiagramPetDto edgePet3 = new NetworkDiagramPetDto();
    NetworkDiagramPetDto circlePet = new NetworkDiagramPetDto();
    NetworkDiagramPetDto circlePet2 = new NetworkDiagramPetDto();
    NetworkDiagramPetDto textPet = new NetworkDiagramPetDto();

    NetworkDiagramPetDto imageCenter = new NetworkDiagramPetDto();
    NetworkDiagramPetDto imageTop = new NetworkDiagramPetDto();
    NetworkDiagramPetDto imageRight = new NetworkDiagramPetDto();
    NetworkDiagramPetDto imageBottom  = new NetworkDiagramPetDto();
    NetworkDiagramPetDto imageLeft = new NetworkDiagramPetDto();
}
